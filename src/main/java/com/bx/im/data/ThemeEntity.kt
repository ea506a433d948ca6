/*
 * Room entity for a chat bubble theme, with one row per theme_id holding a text color, a zip URL
 * and a status flag, and it converts itself into the ThemeBubble model.
 */
package com.bx.im.data

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey
import com.bx.im.repository.model.ThemeBubble
import com.bx.soraka.trace.core.AppMethodBeat
import java.io.Serializable

/**
 * @Description:主题样式

 */
@Entity(tableName = "im_theme_bubble", indices = [Index(value = ["theme_id"], unique = true)])
class ThemeEntity(themeId: String = "", textColor: String? = null, zipUrl: String? = null, status: Int) : Serializable {
    /**
     * 　themeId
     */
    @PrimaryKey
    @ColumnInfo(name = "theme_id")
    var themeId: String = ""
        set(value) {
            AppMethodBeat.i(45767)
            field = value
            AppMethodBeat.o(45767)
        }

    /**
     * 文本颜色
     */
    @ColumnInfo(name = "text_color")
    var textColor: String? = null

    /**
     * 气泡zip包地址
     */
    @ColumnInfo(name = "zip_url")
    var zipUrl: String? = null

    /**
     * 气泡是否可用
     */
    @ColumnInfo(name = "theme_status")
    var status: Int

    /**
     * Copies the constructor arguments into the columns, and themeId goes through its custom
     * setter; status has no default, so every caller must pass it.
     */
    init {
        AppMethodBeat.i(45768)
        this.themeId = themeId
        this.textColor = textColor
        this.zipUrl = zipUrl
        this.status = status
        AppMethodBeat.o(45768)
    }

    /**
     * Builds a new ThemeBubble from the current field values, passing themeId, textColor, zipUrl
     * and status in that order.
     */
    fun buildThemeBubble(): ThemeBubble {
        AppMethodBeat.i(45766)
        val bubble = ThemeBubble(themeId, textColor, zipUrl, status)
        AppMethodBeat.o(45766)
        return bubble
    }
}
