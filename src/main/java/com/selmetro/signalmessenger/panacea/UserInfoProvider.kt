package com.selmetro.signalmessenger.panacea

import session.SessionActivity

/**
 * The signed-in user's details as PwaPanaceaActivity supplies them; they reach CommPlugin as its
 * SessionActivity.
 */
interface UserInfoProvider : SessionActivity {
    fun getLanguageCode(): String
    fun getSessionId(): String
    fun getBackupToken(): String
    fun getUserName(): String
    fun getUserNumber(): String

    override fun getAccessToken(): String = getBackupToken()
    override fun getRefreshToken(): String = getSessionId()
    override fun getName(): String = getUserName()
    override fun getPhoneNumber(): String = getUserNumber()
    override fun getLang(): String = getLanguageCode()
}
