package com.selmetro.signalmessenger.service

import ps.TypeReference

/** Type token for List<String>. */
internal class StringListTypeTokenK : TypeReference<List<String>>()
