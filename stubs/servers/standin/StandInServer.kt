// Stand-in for the two servers the app asks and that can't be had here: the config server
// (https://cdn.appvendor.example/api/mobile/config) and each network's verify endpoint
// (https://<host>/api/v1/network/verify). One HTTPS server on 127.0.0.1:443 answers both from a JSON
// data file: "configs" maps a bundle id to its config answer, "networks" lists the hosts that verify.
package standin

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpsConfigurator
import com.sun.net.httpserver.HttpsServer
import java.io.File
import java.io.FileInputStream
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.security.KeyStore
import java.util.UUID
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext

class StandInServer(dataFile: File) : AutoCloseable {
    private val data = JsonParser.parseString(dataFile.readText()).asJsonObject
    private val server = HttpsServer.create(InetSocketAddress("127.0.0.1", 443), 0)

    init {
        // The JVM's trust store (made by tools/prep.sh) holds this server's own key and certificate
        val password = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray()
        val keyStore = KeyStore.getInstance("PKCS12")
        FileInputStream(System.getProperty("javax.net.ssl.trustStore")).use { keyStore.load(it, password) }
        val keyManagers = KeyManagerFactory.getInstance("SunX509").apply { init(keyStore, password) }.keyManagers
        server.httpsConfigurator = HttpsConfigurator(SSLContext.getInstance("TLS").apply { init(keyManagers, null, null) })
        server.createContext("/api/mobile/config") { exchange ->
            respond(exchange, data.getAsJsonObject("configs").get(query(exchange)["b"]))
        }
        server.createContext("/api/v1/network/verify") { exchange ->
            val host = exchange.requestHeaders.getFirst("Host").substringBefore(':')
            val network = data.getAsJsonArray("networks").firstOrNull { it.asJsonObject["host"].asString == host }
            respond(exchange, network?.let {
                JsonObject().apply {
                    addProperty("token", UUID.randomUUID().toString())
                    add("network", it)
                }
            })
        }
        server.start()
    }

    private fun query(exchange: HttpExchange): Map<String, String> =
        exchange.requestURI.rawQuery.orEmpty().split('&').associate {
            URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('=', ""), "UTF-8")
        }

    /** The answer as JSON, or 404 where the data file holds none. */
    private fun respond(exchange: HttpExchange, answer: JsonElement?) {
        val body = answer?.toString()?.toByteArray() ?: ByteArray(0)
        exchange.responseHeaders.add("Content-Type", "application/json")
        exchange.sendResponseHeaders(if (answer == null) 404 else 200, if (body.isEmpty()) -1 else body.size.toLong())
        exchange.responseBody.use { it.write(body) }
    }

    override fun close() = server.stop(0)
}
