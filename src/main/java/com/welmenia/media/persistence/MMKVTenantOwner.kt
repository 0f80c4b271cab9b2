/*
 * Keeps per-tenant settings in an MMKV store whose ID comes from the current tenant. It exposes
 * them as delegated properties, plus a few helpers keyed by caller-supplied strings. Every use of
 * mmkv reopens the store for GlobalConfig.curTenant, so reads and writes follow whichever tenant
 * is current at that moment. Search histories are stored as JSON string arrays, newest first.
 * clear() wipes the search, service, integral and user entries, then logs the user out of
 * youzanService when it exists.
 */
package com.welmenia.media.persistence

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.google.gson.GsonBuilder
import com.google.gson.JsonSyntaxException
import com.welmenia.media.extensions.IMMKVOwner
import com.welmenia.media.extensions.MMKVParcelableProperty
import com.welmenia.media.extensions.base64Encode
import com.welmenia.media.extensions.mmkvBool
import com.welmenia.media.extensions.mmkvInt
import com.welmenia.media.extensions.mmkvString
import com.welmenia.media.extensions.takeCompat
import com.welmenia.media.global.GlobalConfig
import com.welmenia.media.model.AppForegroundTimeBean
import com.welmenia.media.model.Configs
import com.welmenia.media.model.LogoModel
import com.welmenia.media.model.PlayingInfoBean
import com.welmenia.media.model.ReplayInfo
import com.welmenia.media.model.ShareConfigModel
import com.welmenia.media.model.SkinModel
import com.welmenia.media.model.UserInfo
import com.welmenia.media.router.youzanService
import com.tencent.mmkv.MMKV

object MMKVTenantOwner : IMMKVOwner {
    /**
     * Derived on every read: a curTenant of t1 gives the ID t1.mmkv, so each tenant gets its own
     * file.
     */
    override val mmapID: String
        get() = GlobalConfig.curTenant + ".mmkv"

    /**
     * Not cached; it is looked up again through mmapID on each use, so a tenant switch takes
     * effect on the next call without resetting this object.
     */
    override val mmkv: MMKV
        get() = MMKV.mmkvWithID(mmapID)

    fun clear() {
        // The keys for my_integral and user_info come from property references, so renaming those
        // properties changes which keys are removed here.
        val removeKeys = arrayOf(SEARCH_RECORD, OBJECT_SEARCH_RECORD, SERVICE_RECORD,MMKVTenantOwner::my_integral.name,MMKVTenantOwner::user_info.name)
        LogUtils.e(removeKeys)
        mmkv.removeValuesForKeys(removeKeys)
        // Runs after the local entries are removed; the safe call skips logout when youzanService
        // is null.
        youzanService?.userLogout()
    }


    // 协议版本号
    var agreementVersion by mmkvString()
    var domain by mmkvString()

    var user_phone by mmkvString()
    var fontSize by mmkvInt(100)

    //保存底部导航信息json
    var preferences_bottom by mmkvString()

    //保存底部导航选中id
    var bottom_navigate_id by mmkvString()

    //保存模板信息json
    var templateModel by mmkvString()

    //保存当前UI 风格
    var uiStyle by mmkvInt(value = 1)
    var skin by MMKVParcelableProperty(SkinModel::class.java)
    var logo by MMKVParcelableProperty(LogoModel::class.java)
    var configs by MMKVParcelableProperty(Configs::class.java)

    //保存回放详情信息
    var replayInfo  by MMKVParcelableProperty(ReplayInfo::class.java)
    var replayId by mmkvString()

    //在前台时长
    var appForegroundTimeBean by MMKVParcelableProperty(AppForegroundTimeBean::class.java)


    //保存我的页 积分 数据
    var my_integral by mmkvInt()
    //保存用户信息
    var user_info by MMKVParcelableProperty(UserInfo::class.java)

    //保存第三方名称
    var userThirdParty by mmkvString()


    fun putDocFilePath(docUrl: String?, docPath:String?) {
        // The URL is Base64-encoded to form the key, and getDocFilePath encodes the same way, so
        // the same URL string finds the same stored path.
        val key = docUrl.base64Encode()
        mmkv.encode(key, docPath)
    }

    fun getDocFilePath(docUrl: String?):String? {
        val keyString = docUrl.base64Encode()
        return mmkv.decodeString(keyString)
    }

    // 更新前台时间
    fun updateAppForegroundUser(block: (AppForegroundTimeBean) -> Unit) {
        // When no bean is stored this does nothing and block is never called; otherwise block
        // mutates the stored bean and the result is written back through the delegate.
        appForegroundTimeBean?.let {
                it.also(block).also {
                    appForegroundTimeBean = it
                }
        }
    }

    //清除播放数据
    fun clearReplayInfo(){
        mmkv.removeValueForKey(MMKVTenantOwner::replayInfo.name)
    }

    //clear replayId
    fun clearReplayId(){
        mmkv.removeValueForKey(MMKVTenantOwner::replayId.name)
    }

    //——————————————————搜索start——————————————————

    //搜索记录
    fun getSearchRecords(): MutableList<String> {
        val jsonList: String? = mmkv.decodeString(SEARCH_RECORD)
        var list: MutableList<String> = arrayListOf()
        // A missing or empty entry yields a fresh empty list.
        if (!jsonList.isNullOrEmpty()) {
            var parsed: List<String>? = null
            try {
                // Parses with a Gson type token for a list of String, so the stored JSON must be a
                // string array.
                parsed = GsonBuilder().serializeNulls().create()
                    .fromJson<List<String>?>(jsonList, GsonUtils.getListType(String::class.java))
            } catch (e: JsonSyntaxException) {
            }
            list = parsed as MutableList<String>
        }
        return list
    }

    fun setSearchRecords(value: List<String>) {
        var records = getSearchRecords()
        // Only the first element is used, so value needs at least one item; an empty list throws
        // here.
        val text: String = value[0]
        // Moves the term to the front without duplicates: stored [b, a] with value [a] becomes
        // [b], then [a, b].
        if (records.isNotEmpty()) {
            if (records.contains(text)) {
                records.remove(text)
            }
            records.add(0, text)
        } else {
            records = mutableListOf()
            records.add(text)
        }
        //最多保存10条
        val list = records.takeCompat(10)

        // Written as a JSON array under SEARCH_RECORD, the same shape that getSearchRecords
        // parses.
        val json = GsonBuilder().serializeNulls().create().toJson(list, List::class.java)!!
        mmkv.encode(SEARCH_RECORD, json)
    }

    //删除搜索记录
    fun deleteSearchRecord() {
        mmkv.removeValueForKey(SEARCH_RECORD)
    }


    //品种搜索记录
    fun getObjectSearchRecords(): MutableList<String> {
        // Same logic as getSearchRecords, but under OBJECT_SEARCH_RECORD, so the two histories
        // stay separate.
        val jsonList: String? = mmkv.decodeString(OBJECT_SEARCH_RECORD)
        var list: MutableList<String> = arrayListOf()
        if (!jsonList.isNullOrEmpty()) {
            var parsed: List<String>? = null
            try {
                parsed = GsonBuilder().serializeNulls().create()
                    .fromJson<List<String>?>(jsonList, GsonUtils.getListType(String::class.java))
            } catch (e: JsonSyntaxException) {
            }
            list = parsed as MutableList<String>
        }
        return list
    }

    fun setObjectSearchRecords(value: List<String>) {
        // Same move-to-front rule as setSearchRecords; only value[0] is used.
        var records = getObjectSearchRecords()
        val text: String = value[0]
        if (records.isNotEmpty()) {
            if (records.contains(text)) {
                records.remove(text)
            }
            records.add(0, text)
        } else {
            records = mutableListOf()
            records.add(text)
        }
        //最多保存10条
        val list = records.takeCompat(10)

        val json = GsonBuilder().serializeNulls().create().toJson(list, List::class.java)!!
        mmkv.encode(OBJECT_SEARCH_RECORD, json)
    }

    //删除品种搜索记录
    fun deleteObjectSearchRecord() {
        mmkv.removeValueForKey(OBJECT_SEARCH_RECORD)
    }

    // 1）栏目浮层广告 每个栏目的浮层广告时间缓存
    fun putColumnPopupAdMills(columnKey: String, mills: Long) {
        // columnKey is used as the raw key in the tenant store shared with every other entry, so
        // it must not clash with property or record keys.
        mmkv.encode(columnKey, mills)
    }

    // 1）栏目浮层广告 每个栏目的浮层广告时间缓存
    fun getColumnPopupAdMills(columnKey: String): Long {
        // Returns 0 when no time has been stored for the column.
        return mmkv.decodeLong(columnKey)
    }

    //————————————————————搜索end————————————————————
    var itemHeight by mmkvInt()

    //保存播放信息
    var playInfo  by MMKVParcelableProperty(PlayingInfoBean::class.java)

    //当前正在播放音频Id
    var playingAtMusicId by mmkvString()
    var playType by mmkvInt(value = 0)

    var isIntegralMall by mmkvBool(value = false)

    // 分享信息配置
    var shareConfig by MMKVParcelableProperty(ShareConfigModel::class.java)

    fun setUniAppVersion(appId: String, versionCode: Int) {
        // Stored under the bare appId; getUniAppVersion reads it back.
        mmkv.encode(appId, versionCode)
    }

    /**
     * 获取UniApp版本号
     */
    fun getUniAppVersion(appId: String): Int {
        // Defaults to 0 when nothing is stored for appId.
        return mmkv.getInt(appId, 0)
    }

    /**
     * Public, unlike the two search keys, and removed by clear().
     */
    const val SERVICE_RECORD = "service_record"
    private const val SEARCH_RECORD = "search_record"
    private const val OBJECT_SEARCH_RECORD = "object_search_record"

}
