/*
 * Retrofit contract for moving files. It obtains signed upload and read-only URLs for private
 * files, user and group avatars, and public files. It uploads multipart data either through the
 * API or straight to a given URL, and it streams downloads. The @Url methods take a full address
 * in place of a relative path, so an address returned by another endpoint can be called as is.
 * Methods that return bare models throw on non-2xx replies.
 */
package com.selmetro.signalmessenger.netutils.interfaces

import com.selmetro.signalmessenger.netutils.responses.FileDownloadUrlResponse
import com.selmetro.signalmessenger.netutils.responses.PreSignedUploadResponse
import com.selmetro.signalmessenger.netutils.responses.PublicBucketFileUploadSuccessResponse
import com.selmetro.signalmessenger.netutils.responses.PublicPreSignedDownloadSuccess
import com.selmetro.signalmessenger.netutils.responses.PublicPreSignedUploadSuccess
import com.selmetro.signalmessenger.netutils.responses.SucceedResponse
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Streaming
import retrofit2.http.Url

interface FileService {
    @GET("file/cf-signed-url")
    suspend fun presignedUpload(@Query("file_id") fileId: String): PreSignedUploadResponse

    @Streaming
    @GET("file/download/{fileId}")
    suspend fun downloadFile(@Path("fileId") fileId: String): ResponseBody

    // user wise profile presigned upload
    @GET("user/avatar/presigned-upload")
    suspend fun userAvatarPresignedUpload(@Query("file_id") fileId: String): PreSignedUploadResponse

    @GET("group/{group_id}/avatar/presigned-upload")
    suspend fun groupAvatarPresignedUpload(@Path("group_id") groupId: String,
                                           @Query("file_id") fileId: String): PreSignedUploadResponse


    /**
     * Shares its path with requestForNewFileDownloadUrl, which also sends the legacy flag and
     * parses a different response model.
     */
    @GET("file/cf-readonly-url")
    suspend fun preSignedDownload(@Query("file_id") fileId: String): PreSignedUploadResponse

    @GET("file/cf-readonly-url")
    suspend fun requestForNewFileDownloadUrl(@Query("file_id")fileId: String, @Query("legacy")legacy: Boolean): FileDownloadUrlResponse

    /**
     * Sends file_name as its own text part beside the file part; the reply is read as a plain
     * string map.
     */
    @Multipart
    @POST("file/upload")
    suspend fun uploadFile(
        @Part("file_name") fileName: RequestBody,
        @Part file: MultipartBody.Part
    ):HashMap<String, String>

    //======================= Public PreSigned Upload ========================
    @GET("v2/file/cf-pub-signed-url")
    suspend fun presignedPublicUpload(@Query("file_id") fileId: String,
                                               @Query("file_type")fileType: String,
                                               @Query("target_type")targetType: String,
                                               @Query("target_id")targetId: String): PublicPreSignedUploadSuccess

    @Multipart
    @POST
    suspend fun uploadPresignedFile(
        @Url url: String?,
        @Part file: MultipartBody.Part
    ):ResponseBody

    //======================= Public PreSigned Download ========================
    @GET
    @Headers("Content-Type: application/octet-stream")
    @Streaming
    suspend fun downloadPreSignedFile(
        @Url url: String
    ):ResponseBody

    @GET("v2/file/cf-pub-readonly-url")
    suspend fun preSignedPublicDownload(@Query("file_path") filePath: String): PublicPreSignedDownloadSuccess

    /**
     * Only file_id and target_id are required; file_type and target_type fall back to their
     * defaults unless callers pass others.
     */
    @GET("v2/file/upload-url/public")
    suspend fun uploadFileToPublicBucket(
        @Query("file_id")fileId: String,
        @Query("file_type") fileType: String="blenzy",
        @Query("target_id") userId: String,
        @Query("target_type") targetType: String ="user",
    ):SucceedResponse<PublicBucketFileUploadSuccessResponse>
}
