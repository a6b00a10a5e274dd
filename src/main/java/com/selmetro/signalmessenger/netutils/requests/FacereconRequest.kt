package com.selmetro.signalmessenger.netutils.requests

/** The animated-avatar (facecon) request published on the user's calbeza/request topic. */
data class FacereconRequest(val url: String)
