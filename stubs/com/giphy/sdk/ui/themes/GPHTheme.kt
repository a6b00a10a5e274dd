// Stand-in for the Giphy UI SDK's picker themes and grid types (not served).
package com.giphy.sdk.ui.themes

enum class GPHTheme { Automatic, Light, Dark }

enum class GridType { waterfall, carousel }
