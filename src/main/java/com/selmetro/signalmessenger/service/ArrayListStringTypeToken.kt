package com.selmetro.signalmessenger.service

import java.util.ArrayList

import reflection.TypeReference

/**
 * Subclassing keeps the ArrayList<String> argument readable at runtime despite erasure.
 */
class ArrayListStringTypeToken : TypeReference<ArrayList<String>>()
