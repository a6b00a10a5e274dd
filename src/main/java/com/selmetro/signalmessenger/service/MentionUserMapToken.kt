package com.selmetro.signalmessenger.service

import com.selmetro.signalmessenger.netutils.models.MentionUser

import com.google.gson.reflect.TypeToken

/** Type token for HashMap<String, MentionUser>. */
internal class MentionUserMapToken : TypeToken<HashMap<String, MentionUser>>()
