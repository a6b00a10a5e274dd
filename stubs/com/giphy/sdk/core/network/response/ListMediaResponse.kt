// Stand-in for the Giphy SDK's GIF-list response (not served); the app reads none of its members.
package com.giphy.sdk.core.network.response

class ListMediaResponse
