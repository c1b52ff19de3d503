package com.fast.ufovpn.proxy

import com.fast.ufovpn.proxy.net.Url
import java.io.File
import java.net.URI
import java.net.InetSocketAddress
import java.net.Socket

/**
 * The backend stand-in (stubs/server): the build starts it on port 8787 (-Dbackend.port); tests may start others
 * with their own catalogue.
 */
object Backend {
    private val started = HashMap<Int, Process>()

    /** Waits until a backend answers on port (by default, the app's). */
    fun await(port: Int = URI(Url.baseUrl).port) {
        val end = System.currentTimeMillis() + 60_000
        while (true) {
            try {
                Socket().use { it.connect(InetSocketAddress("localhost", port), 500) }
                return
            } catch (e: Exception) {
                if (System.currentTimeMillis() > end) throw IllegalStateException("no backend on port $port", e)
                Thread.sleep(200)
            }
        }
    }

    /** Starts a backend on port with the given catalogue, for as long as this JVM runs; gives its url. */
    fun start(port: Int, catalogue: String): String = synchronized(started) {
        started.getOrPut(port) {
            val log = File("target/server/backend-$port.log").apply { parentFile.mkdirs() }
            ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/server/BackendServer.java", "$port", catalogue)
                .redirectErrorStream(true).redirectOutput(log).start()
                .also { process -> Runtime.getRuntime().addShutdownHook(Thread { process.destroy() }) }
        }
        await(port)
        "http://localhost:$port/"
    }
}
