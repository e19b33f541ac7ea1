package com.ixvavik.mgmj.network.bean

import java.io.Serializable

/** A comic style of the style picker. */
data class ComicStyle(val name: String, val desc: String, val imgUrl: String, var selected: Boolean)

/** One proofread subtitle line. */
data class SubTitlesText(var text: String? = null)

/** An example comic of the examples tab (command 1303). */
data class ComicListDataItem(
    val id: String? = null,
    val title: String? = null,
    val description: String? = null,
) : Serializable

class ComicListResponse(val data: Data? = null) {
    class Data(val list: List<ComicListDataItem>? = null, val total: Int? = null)
}

/** The envelope of an API response. */
class BaseNetBean<T>(val code: Int? = null, val message: String? = null, val data: T? = null)

/** A page of records. */
class BaseDataResultBean2<T>(val records: List<T>? = null, val total: Int? = null)

/** A work of the works tab (command 1031). status: 0 failed, 1 done, 2 and 3 generating, 5 draft. */
class WorkTaskBean3(
    var id: String? = null,
    var status: Int? = null,
    var result: String? = null,
    var taskName: String? = null,
    var message: String? = null,
)
