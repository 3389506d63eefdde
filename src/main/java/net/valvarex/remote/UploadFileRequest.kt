/*
 * Wraps one file upload as a suspend function object, so callers can run it like a lambda. invoke
 * sends the file as a multipart form part named "file" with type image/jpg, adds the "code" field,
 * and posts the request through the service's api together with its token. A null response becomes
 * an empty Result.
 */
package net.valvarex.remote

import java.io.File
import java.net.URLDecoder
import net.valvarex.app.entity.UploadFileItem
import net.valvarex.http.entity.Result
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody

internal class UploadFileRequest(
    private val file: File,
    private val service: HttpService,
    private val code: String
) : suspend () -> Result<UploadFileItem> {

    override suspend fun invoke(): Result<UploadFileItem> {
        val body: RequestBody = file.asRequestBody("image/jpg".toMediaTypeOrNull())
        // The name is URL-decoded, so a file named a%20b.jpg is sent as "a b.jpg".
        val fileName: String = URLDecoder.decode(file.name, "UTF-8")
        val part1: MultipartBody.Part = MultipartBody.Part.createFormData("file", fileName, body)
        val map: Map<String, String> = HashMap()
        val builder: MultipartBody.Builder = MultipartBody.Builder().setType(MultipartBody.FORM).addPart(part1)
        for ((key, value) in map) {
            builder.addFormDataPart(key, value)
        }
        builder.addFormDataPart("code", code)
        return service.api.uploadFile(service.tokenAsParam, builder.build()) ?: Result()
    }
}
