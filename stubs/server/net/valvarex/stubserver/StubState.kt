/*
 * In-memory state of the replacement backend (see StubServer): accounts, trade accounts, issued codes, tokens,
 * trade sessions, login flows, the login log and the seeded catalogue (config, version, startup picture, area
 * codes, banners, notices, funds, news, message types). Loaded from seed.json; not part of the app.
 */
package net.valvarex.stubserver

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonObject
import com.google.gson.ToNumberPolicy
import com.google.gson.reflect.TypeToken
import java.io.File
import java.security.SecureRandom
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class Account(
    var id: Int = 0,
    var cusNo: Int = 0,
    var areaCode: String = "",
    var mobile: String = "",
    var account: String = "",
    var pwd: String = "",
    var email: String? = null,
    var nickname: String = "",
    var avatar: String = "",
    var tradeClient: Map<String, Any?>? = null,
    var settings: MutableMap<String, MutableMap<String, Any?>> = mutableMapOf(),
    var thirdParty: MutableMap<String, String> = mutableMapOf(),
    var groups: MutableList<Group> = mutableListOf(),
    var unread: MutableMap<String, Int> = mutableMapOf(),
    var msgPush: MutableMap<String, Int> = mutableMapOf()
) {
    @Transient var mobileChecked = false
    @Transient var emailChecked = false
}

class Group(var id: Int = 0, var name: String = "", var isDefault: Int = 0, var stocks: MutableList<String> = mutableListOf())

class TradeAccount(
    var account: String = "",
    var password: String = "",
    var userId: Int = 0,
    var twoFactor: String = "",
    var bcanStatus: String = "",
    var tradingAccSeq: String = "",
    var permission: String = "",
    var riskLevel: String = "",
    var pi: Boolean = false,
    var clientType: String = "",
    var buyCheckValue: MutableList<String> = mutableListOf(),
    var needChangePassword: Int = 0,
    var areaCode: String = "", // the mobile the broker holds for the trade client
    var mobile: String = ""
)

class Seed(
    var appConfig: Map<String, Any?> = emptyMap(),
    var serverConfig: Map<String, Any?> = emptyMap(),
    var version: MutableMap<String, Any?> = mutableMapOf(),
    var startup: Map<String, Any?> = emptyMap(),
    var areaCodes: List<Map<String, Any?>> = emptyList(),
    var accounts: MutableList<Account> = mutableListOf(),
    var tradeAccounts: MutableList<TradeAccount> = mutableListOf(),
    var banners: List<Map<String, Any?>> = emptyList(),
    var notices: List<Map<String, Any?>> = emptyList(),
    var funds: List<Map<String, Any?>> = emptyList(),
    var newsTypes: List<Map<String, Any?>> = emptyList(),
    var news: List<Map<String, Any?>> = emptyList(),
    var msgTypes: List<Map<String, Any?>> = emptyList()
)

/** A code sent by SMS, e-mail or for trade 2FA. */
class IssuedCode(val code: String, val expiresAt: Long, var attempts: Int = 0)

/** A token: the account it belongs to (0 = visitor) and whether a later login or a test ended it. */
class TokenInfo(val userId: Int, var ended: Boolean = false)

class TradeSession(val tradeAccount: String, var expired: Boolean = false)

/** A step between two requests: set the password, bind a mobile, reset the password, trade 2FA. */
class Flow(val kind: String, val userId: Int = 0, val tradeAccount: String = "", val channel: String = "",
           val uniqueId: String = "", val mobileTarget: String = "")

class LoginLog(val id: Int, val userId: Int, val deviceVersion: String, val channelType: String,
               val loginTime: String, val systemVersion: String)

class StubState(private val seedFile: File, val baseUrl: String) {
    val gson: Gson = GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create()
    private val random = SecureRandom()

    lateinit var seed: Seed
    val codes = mutableMapOf<String, IssuedCode>()
    val tokens = mutableMapOf<String, TokenInfo>()
    val tradeSessions = mutableMapOf<String, TradeSession>()
    val flows = mutableMapOf<String, Flow>()
    val loginLog = mutableListOf<LoginLog>()
    val encTokens = mutableSetOf<String>()
    val devices = mutableMapOf<String, Int>()
    val uploads = mutableMapOf<String, ByteArray>()
    val tradeSubmits = mutableListOf<String>()

    init {
        reset()
    }

    @Synchronized
    fun reset() {
        seed = gson.fromJson(seedFile.readText().replace("{base}", baseUrl), Seed::class.java)
        listOf(codes, tokens, tradeSessions, flows, devices, uploads).forEach { it.clear() }
        loginLog.clear()
        encTokens.clear()
        tradeSubmits.clear()
    }

    // ---------------- look-ups ----------------
    fun accountById(id: Int) = seed.accounts.firstOrNull { it.id == id }
    fun accountByMobile(areaCode: String, mobile: String) =
        seed.accounts.firstOrNull { it.areaCode == areaCode && it.mobile == mobile }
    fun accountByUserNo(no: String) = seed.accounts.firstOrNull { it.account.equals(no, true) }
    fun tradeAccount(no: String) = seed.tradeAccounts.firstOrNull { it.account.equals(no, true) }

    // ---------------- ids and tokens ----------------
    fun hex(bytes: Int): String = ByteArray(bytes).also { random.nextBytes(it) }.joinToString("") { "%02x".format(it) }

    /** A new session token; a login on another device ends the account's earlier tokens. */
    fun issueToken(userId: Int): String {
        if (userId != 0) tokens.values.filter { it.userId == userId }.forEach { it.ended = true }
        return hex(16).also { tokens[it] = TokenInfo(userId) }
    }

    fun newFlow(flow: Flow): String = ("F" + hex(8)).also { flows[it] = flow }

    fun newAccount(areaCode: String, mobile: String): Account {
        val id = (seed.accounts.maxOfOrNull { it.id } ?: 1000) + 1
        val groupId = (seed.accounts.flatMap { it.groups }.maxOfOrNull { it.id } ?: 0) + 1
        return Account(id = id, cusNo = 880000 + id - 1000, areaCode = areaCode, mobile = mobile,
            account = "U" + (880000 + id - 1000), nickname = "User" + mobile.takeLast(4),
            groups = mutableListOf(Group(groupId, "My favourites", 1))).also { seed.accounts.add(it) }
    }

    fun logLogin(userId: Int, userAgent: String) {
        val time = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(Date())
        loginLog.add(LoginLog(loginLog.size + 1, userId, userAgent.ifEmpty { "Android" }, "APP", time, "Android"))
    }

    // ---------------- codes ----------------
    fun issueCode(key: String, target: String, what: String): String {
        val code = "%06d".format(random.nextInt(1_000_000))
        codes[key] = IssuedCode(code, System.currentTimeMillis() + CODE_TTL_MS)
        codes["last:$target"] = IssuedCode(code, Long.MAX_VALUE)
        StubServer.log("$what code $code sent to $target")
        return code
    }

    /** Checks a code once: null when right (and spends it), else the error. */
    fun checkCode(key: String, code: String): ApiError? {
        val issued = codes[key] ?: return ApiError(101413, "Please get a verification code first")
        if (System.currentTimeMillis() > issued.expiresAt) {
            codes.remove(key)
            return ApiError(101412, "The verification code has expired, please get a new one")
        }
        if (issued.code != code) {
            issued.attempts++
            if (issued.attempts >= MAX_ATTEMPTS) codes.remove(key)
            return ApiError(101002, "Incorrect verification code")
        }
        codes.remove(key)
        return null
    }

    fun <T> copy(value: Any?, type: TypeToken<T>): T = gson.fromJson(gson.toJson(value), type.type)

    fun json(body: ByteArray): JsonObject = try {
        gson.fromJson(String(body, Charsets.UTF_8), JsonObject::class.java) ?: JsonObject()
    } catch (e: Exception) {
        JsonObject()
    }

    companion object {
        const val CODE_TTL_MS = 5 * 60 * 1000L
        const val MAX_ATTEMPTS = 5
    }
}

class ApiError(val code: Int, override val message: String) : Exception(message)
