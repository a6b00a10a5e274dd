package com.selmetro.signalmessenger.service

import com.selmetro.signalmessenger.netutils.models.MentionUser

import ps.TypeReference

/** Type token for HashMap<String, MentionUser>. */
internal class MentionUserMapToken : TypeReference<HashMap<String, MentionUser>>()
