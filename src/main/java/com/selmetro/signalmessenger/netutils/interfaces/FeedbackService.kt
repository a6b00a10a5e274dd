/*
 * Posts a FeedbackRequest; without a return type, only failures reach callers, as exceptions.
 */
package com.selmetro.signalmessenger.netutils.interfaces

import com.selmetro.signalmessenger.netutils.requests.FeedbackRequest
import retrofit2.http.Body
import retrofit2.http.POST

interface FeedbackService {
    @POST("feedback/create")
    suspend fun feedback(@Body feedbackRequest: FeedbackRequest)
}
