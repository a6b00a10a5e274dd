package com.selmetro.signalmessenger.service

import ps.TypeReference

/** Type token for List<String>. */
internal class StringListTypeTokenL : TypeReference<List<String>>()
