// Stand-in for the Giphy SDK's single-GIF response (not served).
package com.giphy.sdk.core.network.response

import com.giphy.sdk.core.models.Media

class MediaResponse(val data: Media? = null)
