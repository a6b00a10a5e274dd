// Stand-in for the Giphy SDK's single-GIF response (not served); the app reads none of its members.
package com.giphy.sdk.core.network.response

class MediaResponse
