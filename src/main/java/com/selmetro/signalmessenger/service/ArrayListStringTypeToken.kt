/*
 * Gson type token that keeps the generic ArrayList<String> type available at runtime.
 */
package com.selmetro.signalmessenger.service

import java.util.ArrayList

import com.google.gson.reflect.TypeToken

class ArrayListStringTypeToken : TypeToken<ArrayList<String>>()
