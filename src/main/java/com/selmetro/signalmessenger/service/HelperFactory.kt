package com.selmetro.signalmessenger.service

import com.google.gson.JsonParser

/** Creates a new JsonParser. */
internal object HelperFactory {
    /**
     * Each call returns a new parser, so no parser is shared.
     */
    fun createHelper(): JsonParser {
        return JsonParser()
    }
}
