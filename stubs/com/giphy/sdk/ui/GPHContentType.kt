// Stand-in for the Giphy UI SDK's content types (not served).
package com.giphy.sdk.ui

enum class GPHContentType { gif, sticker, text, emoji, recents, clips }
