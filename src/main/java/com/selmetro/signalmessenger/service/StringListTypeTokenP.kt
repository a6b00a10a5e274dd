package com.selmetro.signalmessenger.service

import com.google.gson.reflect.TypeToken

/** Type token for List<String>. */
internal class StringListTypeTokenP : TypeToken<List<String>>()
