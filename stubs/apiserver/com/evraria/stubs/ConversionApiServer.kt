// Stand-in for the unit and exchange-rate API that the converter screen calls, which is out of reach
// here: a small HTTP server on a loopback port that answers its four calls from its own tables.
package com.evraria.stubs

import com.google.gson.Gson
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.math.BigDecimal
import java.math.MathContext
import java.math.RoundingMode
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Each request's path and query is added to requests, and answer then maps the path and decoded
 * query to a reply. reply sends that reply as JSON with status 200, or as an empty 404 for unknown
 * paths. A bad type, unit, currency or number still gets status 200, but with code 250 in the
 * body. Unit results scale num by the from factor over the to factor, to ten significant digits.
 * Money results are rounded half up to four decimals from fixed rates, so they never change
 * between calls.
 */
class ConversionApiServer : AutoCloseable {
    private class Unit(val unit: String, val name: String, val factor: BigDecimal)
    private class Kind(val type: String, val name: String, val units: List<Unit>)

    private val kinds = listOf(
        kind("length", "长度", "km 千米 1000", "m 米 1", "dm 分米 0.1", "cm 厘米 0.01", "mm 毫米 0.001", "in 英寸 0.0254", "ft 英尺 0.3048"),
        kind("area", "面积", "m2 平方米 1", "km2 平方千米 1000000", "ha 公顷 10000", "cm2 平方厘米 0.0001", "ft2 平方英尺 0.09290304"),
        kind("volume", "体积", "m3 立方米 1", "l 升 0.001", "ml 毫升 0.000001", "cm3 立方厘米 0.000001"),
        kind("mass", "质量", "t 吨 1000", "kg 千克 1", "g 克 0.001", "jin 斤 0.5", "lb 磅 0.45359237")
    )

    /** What one unit of each currency is worth in yuan. */
    private val rates = mapOf(
        "CNY" to "1", "USD" to "7.10", "EUR" to "7.75", "JPY" to "0.047", "HKD" to "0.91",
        "GBP" to "9.05", "KRW" to "0.0052", "AUD" to "4.70", "CAD" to "5.20", "SGD" to "5.30"
    ).mapValues { BigDecimal(it.value) }

    private val gson = Gson()
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)

    /** Each call received, as its path and query. */
    val requests = CopyOnWriteArrayList<String>()

    val baseUrl: String
        get() = "http://127.0.0.1:${server.address.port}/"

    init {
        server.createContext("/") { exchange ->
            exchange.use {
                requests += it.requestURI.toString()
                reply(it, answer(it.requestURI.path, query(it)))
            }
        }
        server.start()
    }

    private fun kind(type: String, name: String, vararg units: String) =
        Kind(type, name, units.map { it.split(" ").let { (unit, unitName, factor) -> Unit(unit, unitName, BigDecimal(factor)) } })

    private fun query(exchange: HttpExchange): Map<String, String> =
        (exchange.requestURI.rawQuery ?: "").split("&").filter { "=" in it }.associate {
            it.substringBefore("=") to URLDecoder.decode(it.substringAfter("="), "UTF-8")
        }

    private fun answer(path: String, query: Map<String, String>): Map<String, Any>? = when (path) {
        "/unitconvert/type" -> ok(mapOf("list" to kinds.map { mapOf("name" to it.name, "type" to it.type) }))
        "/unitconvert/unit" -> kinds.find { it.type == query["type"] }
            ?.let { kind -> ok(mapOf("list" to kind.units.map { mapOf("unit" to it.unit, "name" to it.name) })) }
            ?: refusal("不支持的单位类型：${query["type"]}")
        "/unitconvert/index" -> {
            val units = kinds.find { it.type == query["type"] }?.units.orEmpty()
            val from = units.find { it.unit == query["from"] }
            val to = units.find { it.unit == query["to"] }
            val num = query["num"]?.toBigDecimalOrNull()
            if (from == null || to == null || num == null) refusal("不支持的单位换算：${query["from"]} → ${query["to"]}")
            else ok(mapOf("value" to plain(num.multiply(from.factor).divide(to.factor, MathContext(10)))))
        }
        "/fxrate/index" -> {
            val from = rates[query["fromcoin"]]
            val to = rates[query["tocoin"]]
            val money = query["money"]?.toBigDecimalOrNull()
            if (from == null || to == null || money == null) refusal("不支持的币种：${query["fromcoin"]} → ${query["tocoin"]}")
            else ok(mapOf("money" to plain(money.multiply(from).divide(to, 4, RoundingMode.HALF_UP))))
        }
        else -> null
    }

    private fun plain(value: BigDecimal) = value.stripTrailingZeros().toPlainString()

    private fun ok(result: Any) = mapOf("code" to 200, "msg" to "success", "result" to result)

    private fun refusal(msg: String) = mapOf("code" to 250, "msg" to msg)

    private fun reply(exchange: HttpExchange, body: Map<String, Any>?) {
        val bytes = (if (body == null) "" else gson.toJson(body)).toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        exchange.sendResponseHeaders(if (body == null) 404 else 200, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        if (bytes.isNotEmpty()) exchange.responseBody.write(bytes)
    }

    override fun close() = server.stop(0)
}
