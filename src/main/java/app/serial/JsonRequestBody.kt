/*
 * Converts a value into a request body. The adapter writes the value through a writer obtained
 * from gson into an in-memory g_2, and the buffered content is wrapped in K_2 with the JSON media
 * type.
 */
package app.serial

import C7.A_2
import C7.l_2
import J7.b_2
import N9.K_2
import N9.k
import R8.e_2
import e0.o_2
import h9.g_2
import java.io.OutputStreamWriter
import java.io.Writer
import java.nio.charset.StandardCharsets

class JsonRequestBody constructor(
    private val gson: l_2,
    private val adapter: A_2<Any?>
) : k<Any?, Any> {
    public override fun j(value: Any?): Any {
        val contentStream = g_2()
        val writer: Writer =
            OutputStreamWriter(o_2(contentStream), StandardCharsets.UTF_8)
        val out: b_2 = gson.e(writer)
        adapter.b(out, value)
        out.close()
        // Body is built from the whole buffered JSON content
        return K_2(Companion.JSON_MEDIA_TYPE, contentStream.J(contentStream.y))
    }

    public companion object {
        @JvmField
        val JSON_MEDIA_TYPE =
            e_2.a("application/json; charset=UTF-8")
    }
}
