/*
 * Gson type token that keeps the generic List<String> type available at runtime.
 */
package com.selmetro.signalmessenger.service

import com.google.gson.reflect.TypeToken

class ListStringTypeToken : TypeToken<List<String>>()
