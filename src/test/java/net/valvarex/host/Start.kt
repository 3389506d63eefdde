package net.valvarex.host

import org.junit.runner.JUnitCore
import kotlin.system.exitProcess

/**
 * The host's start: runs a program the way Android would start it, under Robolectric (its host here).
 * `harvest` (default): HarvestApplication, then LauncherActivity; `demo`: DemoApplication, then DemoMainActivity.
 */
object Start {
    @JvmStatic
    fun main(args: Array<String>) {
        // "demo" runs DemoHost. Any other argument, or none, runs HarvestHost.
        val host = if (args.firstOrNull() == "demo") Class.forName("net.valvarex.host.DemoHost") else HarvestHost::class.java
        val result = JUnitCore.runClasses(host)
        result.failures.forEach { println("FAILED: ${it.message}\n${it.trace}") }
        // Exit code 0 only when every test of the host passed.
        exitProcess(if (result.wasSuccessful()) 0 else 1)
    }
}
