package com.selmetro.signalmessenger.service

import reflection.TypeReference

/**
 * Subclassing keeps the List<String> argument readable at runtime despite erasure.
 */
class ListStringTypeTokenAlt : TypeReference<List<String>>()
