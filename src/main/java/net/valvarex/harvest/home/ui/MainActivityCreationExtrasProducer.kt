package net.valvarex.harvest.home.ui

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras
import kotlin.jvm.internal.Lambda

/**
 * Supplies creation extras from the given producer, falling back to the activity's defaults.
 */
class MainActivityCreationExtrasProducer(
    private val extrasProducer: (() -> CreationExtras?)?,
    private val activity: ComponentActivity
) : Lambda<CreationExtras>(0), () -> CreationExtras {

    /**
     * A null producer, or one returning null, both fall back to the activity's default extras.
     */
    override fun invoke(): CreationExtras {
        val creationExtras = extrasProducer?.invoke()
        return creationExtras ?: activity.defaultViewModelCreationExtras
    }
}
