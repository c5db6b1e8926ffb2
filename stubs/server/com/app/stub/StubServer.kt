// Stand-in for the app's backend API and its OSS bucket (path-style /<bucket>/<key>), on one port.
// Files, folders, search history, devices, logs and messages live in memory; stored objects and
// releases (releases/<versionCode>.apk) in dataDir. Run alone: StubServerKt [port] [dataDir].
package com.app.stub

import com.google.gson.Gson
import com.google.gson.JsonObject
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import java.io.File
import java.security.MessageDigest
import java.time.LocalDate
import java.util.TreeMap
import java.util.UUID

class FileItem(val file_id: Int, val pid: Int, var file_name: String, val save_name: String, val ext: String, val size: String)

class StubServer(private val dataDir: File) : Dispatcher() {
    private val server = MockWebServer()
    private val gson = Gson()
    var capacityKb = 10L * 1024 * 1024
    private var nextId = 1
    val files = mutableListOf<FileItem>()
    private val history = mutableListOf<Map<String, Any>>()
    private val devices = LinkedHashMap<String, Map<String, Any>>()
    private val logs = mutableListOf<Map<String, Any>>()
    private val messages = mutableListOf<Map<String, Any>>()
    private val uploads = HashMap<String, TreeMap<Int, ByteArray>>()
    val url: String get() = "http://127.0.0.1:${server.port}/"

    fun start(port: Int = 0) = apply {
        server.dispatcher = this
        server.start(port)
    }

    private fun reply(status: Int, msg: String, data: Any? = null) = MockResponse()
        .setHeader("Content-Type", "application/json").setBody(gson.toJson(mapOf("status" to status, "msg" to msg, "data" to data)))

    private fun ok(data: Any?, msg: String = "成功") = reply(1, msg, data)

    private fun total(list: List<Any>) = ok(mapOf("total" to list.size, "data" to list))

    private fun usedKb() = files.sumOf { it.size.toLongOrNull() ?: 0 }

    private fun drop(id: Int) {
        files.filter { it.pid == id }.forEach { drop(it.file_id) }
        files.removeIf { it.file_id == id }
    }

    @Synchronized
    override fun dispatch(request: RecordedRequest): MockResponse {
        val http = request.requestUrl
        val path = http.encodedPath().trimStart('/')
        val bytes = request.body.readByteArray()
        val body = String(bytes).let { if (it.startsWith("{")) gson.fromJson(it, JsonObject::class.java) else JsonObject() }
        fun p(name: String) = http.queryParameter(name) ?: body.get(name)?.takeUnless { it.isJsonNull }?.asString
        val name = p("file_name") ?: ""
        val pid = p("pid")?.toIntOrNull() ?: 0
        return when (path) {
            "user_file/getFileList" -> if (http.queryParameter("file_name") != null) {
                if (name.isNotEmpty()) history.add(mapOf("id" to history.size + 1, "file_name" to name))
                ok(files.filter { it.file_name.contains(name) }, "搜索完成")
            } else {
                val size = p("page_size")?.toIntOrNull() ?: 1000
                ok(files.drop(((p("page")?.toIntOrNull() ?: 1) - 1) * size).take(size))
            }
            "user_file/getFileById" -> files.find { it.file_id.toString() == p("file_id") }?.let { ok(it) } ?: reply(0, "文件不存在")
            "user_file/changeFileName" -> {
                val file = files.find { it.file_id.toString() == p("file_id") }
                if (name.isEmpty()) reply(0, "文件名不能为空") else if (file == null) reply(0, "文件不存在")
                else ok(file.apply { file_name = name }, "修改成功")
            }
            "user_file/delete" -> {
                p("file_ids").orEmpty().split(",").mapNotNull { it.trim().toIntOrNull() }.forEach { drop(it) }
                ok(null, "删除成功")
            }
            "user_file/upDownFile" -> if (p("type") != "up" || name.isEmpty()) reply(0, "参数错误") else {
                val ext = p("ext").orEmpty()
                val file = FileItem(nextId++, pid, name, if (ext.isEmpty()) "" else url + p("bucket") + "/" + p("save_name"), ext, p("size").orEmpty())
                files.add(file)
                logs.add(mapOf("id" to logs.size + 1, "file_name" to name, "day" to LocalDate.now().toString()))
                messages.add(mapOf("id" to messages.size + 1, "content" to "新增" + name))
                ok(file, if (ext.isEmpty()) "新建成功" else "上传成功")
            }
            "user_file/checkFile" -> if (name.isNotEmpty() && files.none { it.pid == pid && it.file_name == name }) ok(null, "可用") else reply(0, "文件名已存在")
            "user_file/checkSize" -> if (usedKb() + (p("size")?.toLongOrNull() ?: 0) <= capacityKb) ok(null) else reply(0, "空间不足")
            "search/getSearchHistory" -> ok(history)
            "search/delSearchHistory" -> ok(null, "已清空").also { history.clear() }
            "log/getCurrentLog" -> {
                val agent = request.getHeader("User-Agent") ?: ""
                ok(devices.getOrPut(agent) { mapOf("id" to devices.size + 1, "name" to agent) })
            }
            "log/getLogList" -> total(devices.values.toList())
            "user_file_log/getFileLogList" -> total(logs.groupBy { it["day"] }.values.toList())
            "user_file_log/delete" -> ok(null, "删除成功").also { logs.removeIf { it["file_name"] == name } }
            "system_message/getList" -> ok(messages)
            "version/getNewVersion" -> {
                val code = File(dataDir, "releases").list().orEmpty().mapNotNull { it.removeSuffix(".apk").toIntOrNull() }.maxOrNull() ?: 0
                ok(mapOf("code" to code, "down_url" to url + "releases/$code.apk"))
            }
            else -> oss(request.method, path, http.queryParameter("uploadId"), http.queryParameter("partNumber"), http.queryParameterNames().contains("uploads"), bytes)
        }
    }

    private fun xml(root: String, inner: String, status: Int = 200) = MockResponse().setResponseCode(status)
        .setHeader("Content-Type", "application/xml").setBody("<?xml version=\"1.0\" encoding=\"UTF-8\"?><$root>$inner</$root>")

    private fun error(status: Int, code: String) = xml("Error", "<Code>$code</Code><Message>$code</Message>", status)

    private fun etag(bytes: ByteArray) = "\"" + MessageDigest.getInstance("MD5").digest(bytes).joinToString("") { "%02X".format(it) } + "\""

    /**
     * Accepts every request without checking a signature and never checks that the bucket exists,
     * where OSS refuses unsigned requests to private buckets and answers NoSuchBucket.
     */
    private fun oss(method: String, path: String, uploadId: String?, partNumber: String?, initiate: Boolean, bytes: ByteArray): MockResponse {
        val bucket = path.substringBefore('/')
        val key = java.net.URLDecoder.decode(path.substringAfter('/', ""), "UTF-8")
        val file = File(dataDir, "$bucket/$key")
        val ids = "<Bucket>$bucket</Bucket><Key>$key</Key>"
        val parts = uploadId?.let { uploads[it] ?: return error(404, "NoSuchUpload") }
        return when {
            method == "POST" && initiate -> UUID.randomUUID().toString().let {
                uploads[it] = TreeMap()
                xml("InitiateMultipartUploadResult", "$ids<UploadId>$it</UploadId>")
            }
            method == "PUT" && parts != null && partNumber != null -> if ((usedKb() * 1024) + bytes.size > capacityKb * 1024) error(403, "QuotaExceeded") else {
                parts[partNumber.toInt()] = bytes
                MockResponse().setHeader("ETag", etag(bytes))
            }
            // Gives every part the same fixed LastModified, where OSS reports when each part was
            // uploaded.
            method == "GET" && parts != null -> xml("ListPartsResult", "$ids<UploadId>$uploadId</UploadId>" + parts.entries.joinToString("") {
                "<Part><PartNumber>${it.key}</PartNumber><LastModified>2026-01-01T00:00:00.000Z</LastModified><ETag>${etag(it.value)}</ETag><Size>${it.value.size}</Size></Part>"
            })
            // Ignores the part list in the completion body and joins every stored part in
            // part-number order, where OSS joins only the listed parts; the returned ETag is the
            // MD5 of the whole object, unlike the part-derived ETag that OSS gives multipart
            // objects.
            method == "POST" && parts != null -> {
                val whole = java.io.ByteArrayOutputStream().apply { parts.values.forEach { write(it) } }.toByteArray()
                file.parentFile.mkdirs()
                file.writeBytes(whole)
                uploads.remove(uploadId)
                xml("CompleteMultipartUploadResult", "<Location>$url$path</Location>$ids<ETag>${etag(whole)}</ETag>")
            }
            method == "DELETE" && parts != null -> MockResponse().setResponseCode(204).also { uploads.remove(uploadId) }
            // Always returns the whole file, with no Range support and no Content-Type, ETag or
            // Last-Modified headers, unlike an OSS GetObject.
            method == "GET" && file.isFile -> MockResponse().setBody(okio.Buffer().write(file.readBytes()))
            else -> error(404, "NoSuchKey")
        }
    }
}

fun main(args: Array<String>) {
    val server = StubServer(File(args.getOrElse(1) { "target/stub-data" })).start(args.getOrNull(0)?.toInt() ?: 8080)
    println("stand-in server at " + server.url)
}
