/*
 * Serves articles from a local cache and refreshes them from the media API. getArticles reads the
 * cache in the background, filtered to one community only when exactly one id is given.
 * refreshArticles downloads articles for the comma-joined community ids and merges them into the
 * cache, keeping each stored article's read flag. It also removes cached articles the response no
 * longer contains. Read-state changes are written back in the background, and single articles are
 * returned as LiveData from the DAO.
 */
package com.torrivex.principalplus.repositories;

import android.app.Application;
import android.os.AsyncTask;
import android.text.TextUtils;

import androidx.lifecycle.LiveData;

import com.torrivex.principalplus.dao.ArticleDao;
import com.torrivex.principalplus.models.Article;
import com.torrivex.principalplus.rooms.NetworkResponse;
import com.torrivex.principalplus.rooms.d6RoomDatabase;
import com.torrivex.principalplus.services.ApiClient;
import com.torrivex.principalplus.services.Webservice;
import com.torrivex.principalplus.utils.SharedPreferencesManager;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ArticleRepository {

    /**
     * Bound in the constructor to the staging or production media base URL, chosen by the
     * IS_STAGING preference at that moment.
     */
    private final Webservice webservice;
    private final ArticleDao articleDao;
    private final SharedPreferencesManager spm;

    @Inject
    public ArticleRepository(@ApiClient.AuthClient OkHttpClient client, Application application) {
        this.spm = SharedPreferencesManager.getInstance(application);
        boolean isStaging = spm.getBoolean("IS_STAGING", false);
        String mediaEndpoint = "https://media-api.example/api/app/";

        if(isStaging) {
            mediaEndpoint = "https://media-api-staging.example/api/app/";
        }

        this.webservice = ApiClient.getRetrofit(mediaEndpoint, client).create(Webservice.class);
        d6RoomDatabase db = d6RoomDatabase.getDatabase(application);
        articleDao = db.articleDao();
    }

    /**
     * A null list becomes empty, and since only a single id filters, both an empty list and a list
     * of several ids load every cached article.
     */
    public void getArticles(List<Long> communityIds, NetworkResponse<List<Article>> networkResponse) {
        if(communityIds == null) {
            communityIds = new ArrayList<>();
        }
        new GetArticlesAsyncTask(articleDao, networkResponse, communityIds).execute();
    }

    /**
     * Downloads articles for the given communities and hands the listener the server list, not a
     * fresh read of the cache, after the merge.
     */
    public void refreshArticles(List<Long> communityIds, NetworkResponse<List<Article>> networkResponse) {
        Callback<List<Article>> callback = new Callback<List<Article>>() {
            @Override
            public void onResponse(Call<List<Article>> call, Response<List<Article>> response) {
                // The server list is delivered once the cache write has finished in the
                // background, so it carries the local read flags. A null body is reported as a
                // failure.
                if(response.body() != null) {
                    final List<Article> articles = response.body();
                    new InsertArticleAsyncTask(articles, articleDao) {
                        @Override
                        protected void onPostExecute(Void result) {
                            super.onPostExecute(result);
                            networkResponse.success(articles);
                        }
                    }.execute();
                } else {
                    networkResponse.progress(false);
                    networkResponse.failure();
                }
            }

            @Override
            public void onFailure(Call<List<Article>> call, Throwable t) {
                networkResponse.progress(false);
                networkResponse.failure();
            }
        };

        // For example, ids [3, 7] are sent as "3,7", together with the fixed value connect as the
        // second argument.
        String commaSeparatedCommunities = TextUtils.join(",", communityIds);
        webservice.getArticles(commaSeparatedCommunities, "connect").enqueue(callback);
    }

    public LiveData<Article> getArticleById(long id) {
        // Returned straight from the DAO, with no network call.
        return articleDao.getArticleByIdLiveData(id);
    }

    public void setArticleRead(Article article, boolean read) {
        // The passed article object is changed in the background and written back as a whole row,
        // so its other field values overwrite the stored ones too.
        new SetArticleReadAsyncTask(article, articleDao, read).execute();
    }

    private static class GetArticlesAsyncTask extends AsyncTask<Object, Void, List<Article>> {

        private ArticleDao articleDao;
        private NetworkResponse<List<Article>> networkResponse;
        private List<Long> communityIds;

        public GetArticlesAsyncTask(ArticleDao articleDao, NetworkResponse<List<Article>> networkResponse, List<Long> communityIds) {
            this.articleDao = articleDao;
            this.networkResponse = networkResponse;
            this.communityIds = communityIds;
        }

        @Override
        protected List<Article> doInBackground(final Object... params) {
            // Only a list of exactly one id filters; empty and longer lists fall through to every
            // cached article.
            if(communityIds.size() == 1) {
                long communityId = communityIds.get(0);
                // Patterns for the id at the start, end or middle of a comma-separated list
                String startString = communityId + ",%";
                String endString = "%," + communityId;
                String anyString = "%," + communityId + ",%";
                // For id 7 the patterns are "7,%", "%,7" and "%,7,%", and the id itself is passed
                // as well.
                return articleDao.getArticlesByCommunityId(communityId, startString, endString, anyString);
            } else {
                return articleDao.getArticles();
            }
        }

        @Override
        protected void onPostExecute(List<Article> result) {
            super.onPostExecute(result);
            if(networkResponse != null) {
                // Progress always ends here, since no network step follows this read.
                networkResponse.progress(false);
                networkResponse.success(result);
            }
        }

    }

    private static class InsertArticleAsyncTask extends AsyncTask<Void, Void, Void> {

        private List<Article> articles;
        private ArticleDao articleDao;

        InsertArticleAsyncTask(List<Article> articles, ArticleDao articleDao) {
            this.articles = articles;
            this.articleDao = articleDao;
        }

        @Override
        protected Void doInBackground(final Void... params) {
            List<Long> ids = new ArrayList<Long>();
            for(Article article : articles) {
                // Each incoming article takes the read flag of its cached copy, so a refresh does
                // not reset what was already marked read; articles not yet cached are inserted
                // with the flag the server sent.
                Article a = articleDao.getArticleById(article.getId());
                if(a != null) {
                    article.setRead(a.getRead());
                    articleDao.update(article);
                } else {
                    articleDao.insert(article);
                }
                ids.add(article.getId());
            }
            // Articles missing from this response are deleted, so the cache then holds only the
            // articles of the latest response.
            articleDao.deleteNotInList(ids);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
        }
    }

    private static class SetArticleReadAsyncTask extends AsyncTask<Void, Void, Void> {

        private Article article;
        private ArticleDao articleDao;
        private boolean read;

        public SetArticleReadAsyncTask(Article article, ArticleDao articleDao, boolean read) {
            this.article = article;
            this.articleDao = articleDao;
            this.read = read;
        }

        @Override
        protected Void doInBackground(final Void... params) {
            article.setRead(read);
            articleDao.update(article);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
        }
    }
}
