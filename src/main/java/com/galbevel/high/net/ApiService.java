/*
 * Declares the backend endpoints as a Retrofit interface: each method returns a Call whose JSON
 * body Gson converts into a BaseResponse wrapping the named bean or list. Paths resolve against
 * the base URL given by Companion. The two form-encoded POSTs produce FormBody requests, whose
 * fields CommonParamInterceptor adds to the request signature.
 */
package com.galbevel.high.net;

import com.galbevel.high.bean.AppUpdateBean;
import com.galbevel.high.bean.BookBean;
import com.galbevel.high.bean.CourseBean;
import com.galbevel.high.bean.CourseListBean;
import com.galbevel.high.bean.DailySentenceBean;
import com.galbevel.high.bean.IrregularWordGroup;
import com.galbevel.high.bean.PhoneticExamEntity;
import com.galbevel.high.bean.PlatformWordInfo;
import com.galbevel.high.bean.QuestionBean;
import com.galbevel.high.bean.SentenceBean;
import com.galbevel.high.bean.SentenceExamEntity;
import com.galbevel.high.bean.TranslateWordBean;
import com.galbevel.high.bean.WordGroupBean;
import com.galbevel.high.bean.WordInfo;
import com.galbevel.high.bean.WordPlatformBean;
import com.galbevel.high.net.bean.ConfigBean;
import com.galbevel.high.net.bean.CourseInfoBean;
import com.galbevel.high.net.data.BaseResponse;

import java.util.List;

import retrofit2.Call;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ApiService {

  /**
   * A field declared in an interface is implicitly static, so ApiService.Companion.getBASE_URL()
   * is reachable without a service instance.
   */
  ApiService.Companion Companion = ApiService.Companion.INSTANCE;

  @FormUrlEncoded
  @POST("hs/feedback/info")
  Call<BaseResponse<String>> feedback(@Field(value = "content") String content, @Field(value = "contact") String contact);

  @GET("hs/app/config")
  Call<BaseResponse<ConfigBean>> adConfig(@Query(value = "platform") int platform);

  @GET("hs/app/newversion")
  Call<BaseResponse<AppUpdateBean>> getNewVersion();

  @GET("hs/question/list")
  Call<BaseResponse<List<QuestionBean>>> getQuestions();

  @GET("hs/book/list/")
  Call<BaseResponse<List<BookBean>>> getBooksData(@Query(value = "publishing") int publishing);

  @GET("hs/lesson/list")
  Call<BaseResponse<List<CourseListBean>>> getBookCourses(
      @Query("book_id") int bookId,
      @Query("page") int page,
      @Query("limit") int limit);

  @GET("hs/lesson/info")
  Call<BaseResponse<CourseInfoBean>> getLessonInfo(@Query("id") int id);

  /**
   * lessonId is a String here, so a null value drops lesson_id from the query, while the int page
   * and limit are always sent.
   */
  @GET("hs/word/list")
  Call<BaseResponse<List<WordGroupBean>>> getWords(@Query("lesson_id") String lessonId,
      @Query("page") int page, @Query("limit") int limit);

  @GET("hs/word/alllist/")
  Call<BaseResponse<List<WordGroupBean>>> getAllWords(@Query("book_id") int bookId);

  @GET("hs/exam/word")
  Call<BaseResponse<List<PhoneticExamEntity>>> getWordExam(@Query("lesson_id") int lessonId);

  @GET("hs/sentence/list")
  Call<BaseResponse<List<SentenceBean>>> getSentences(@Query("lesson_id") int lessonId,
      @Query("page") int page, @Query("limit") int limit);

  @GET("hs/exam/sentence")
  Call<BaseResponse<List<SentenceExamEntity>>> getSentenceExam(@Query("lesson_id") int lessonId);

  @GET("word/you_dao_word/info")
  Call<BaseResponse<TranslateWordBean>> wordInfo(@Query("word") String word);

  @GET("word/dict_word/info")
  Call<BaseResponse<WordInfo>> searchWord(@Query("word") String word);

  @GET("hs/app/dailySentence")
  Call<BaseResponse<DailySentenceBean>> getDailySentence();

  @POST("hs/correction/info")
  @FormUrlEncoded
  Call<BaseResponse<String>> correct(@Field("content") String content, @Field("lesson_id") String lessonId);

  @GET("hs/lesson/alllist")
  Call<BaseResponse<List<CourseBean>>> lessonAllList(@Query("book_id") int bookId);

  @GET("hs/irregular_word/alllist")
  Call<BaseResponse<List<IrregularWordGroup>>> getIrregularWords();


  /**
   * The leading slash makes Retrofit resolve this path from the host root, dropping any path
   * segments of the base URL; paths without one are appended after the base URL's path.
   */
  @GET("/word/online_dict_word/platform_list")
  Call<BaseResponse<List<WordPlatformBean>>> getWordPlatform();

  @GET("/word/online_dict_word/info")
  Call<BaseResponse<PlatformWordInfo>> getPlatformWordPage(@Query("type") String type,
      @Query("word") String word);

  final class Companion {

    static final Companion INSTANCE = new Companion();

    private Companion() {
    }

    /**
     * The base URL is read from the api.base.url system property on each call, with a fallback;
     * Retrofit.Builder rejects a base URL whose path does not end in a slash.
     */
    public final String getBASE_URL() {
      return System.getProperty("api.base.url", "https://api.example/");
    }


  }

}
