/*
 * Builds the whole multipart body in memory on each getBody call. It writes one part per entry of
 * Volley's params, then one part per entry of getByteData, which subclasses override to attach
 * files. Each part opens with a boundary line, and the body closes with the boundary followed by
 * two dashes. The answer is not decoded: the listener receives the NetworkResponse itself.
 */
package com.elnolor.d4d.network

import com.android.volley.NetworkResponse
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.HttpHeaderParser
import java.io.ByteArrayOutputStream
import java.io.File

/**
 * A request sent as multipart/form-data: the form fields of getParams, then the files of
 * getByteData. The listener gets the server's raw answer.
 */
open class ParamsRequest(
    method: Int,
    url: String,
    private val listener: Response.Listener<NetworkResponse>,
    errorListener: Response.ErrorListener?
) : Request<NetworkResponse>(method, url, errorListener) {
    /**
     * Taken from the clock in milliseconds when the request is built; it is a field because
     * getBodyContentType and getBody must use the same value.
     */
    private val boundary = "d4d-" + System.currentTimeMillis()

    constructor(method: Int, url: String, listener: Response.Listener<NetworkResponse>) : this(method, url, listener, null)

    /** A file part: its file name, content and MIME type. */
    abstract class Part(val fileName: String, val type: String) {
        // Each kind of part supplies its own bytes.
        abstract val content: ByteArray
    }

    class DataPart(fileName: String, override val content: ByteArray, type: String) : Part(fileName, type)

    class FilePart(fileName: String, file: File, type: String) : Part(fileName, type) {
        /**
         * Read in full when the part is built, so the file must exist then, and later changes to
         * it are not sent.
         */
        override val content: ByteArray = file.readBytes()
    }

    /**
     * The default null sends form fields only; each key becomes its part's form name.
     */
    open fun getByteData(): Map<String, Part>? = null

    override fun getBodyContentType() = "multipart/form-data;boundary=$boundary"

    override fun getBody(): ByteArray {
        val out = ByteArrayOutputStream()
        // Multipart lines end in CRLF; Kotlin's toByteArray encodes in UTF-8.
        fun line(text: String) = out.write((text + "\r\n").toByteArray())
        // A null or empty params map adds no field parts.
        params?.forEach { (name, value) ->
            line("--$boundary")
            line("Content-Disposition: form-data; name=\"$name\"")
            // The blank line separates a part's headers from its value.
            line("")
            line(value)
        }
        getByteData()?.forEach { (name, part) ->
            line("--$boundary")
            line("Content-Disposition: form-data; name=\"$name\"; filename=\"${part.fileName}\"")
            line("Content-Type: ${part.type}")
            line("")
            // The bytes go in unchanged; the following empty line ends the content with CRLF
            // before the next boundary.
            out.write(part.content)
            line("")
        }
        // The closing delimiter, the boundary with a trailing --, ends the body.
        line("--$boundary--")
        return out.toByteArray()
    }

    /**
     * Passes the raw response on; parseCacheHeaders lets Volley's cache follow the server's
     * headers.
     */
    override fun parseNetworkResponse(response: NetworkResponse): Response<NetworkResponse> =
        Response.success(response, HttpHeaderParser.parseCacheHeaders(response))

    /**
     * Runs on Volley's delivery thread, which is the main thread by default.
     */
    override fun deliverResponse(response: NetworkResponse) = listener.onResponse(response)
}
