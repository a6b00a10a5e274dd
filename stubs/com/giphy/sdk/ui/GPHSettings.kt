// Stand-in for the Giphy UI SDK's picker settings (not served): the grid, theme and sticker columns.
package com.giphy.sdk.ui

import com.giphy.sdk.ui.themes.GPHTheme
import com.giphy.sdk.ui.themes.GridType

data class GPHSettings(
    var gridType: GridType = GridType.waterfall,
    var theme: GPHTheme = GPHTheme.Automatic,
    var stickerColumnCount: Int = 3
)
