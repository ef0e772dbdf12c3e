/*
 * Supplies an article and its community to the UI as LiveData read from ArticleRepository and
 * CommunityRepository. It records read state through the repository and holds a FilterItem
 * selection in a MutableLiveData.
 */
package com.torrivex.principalplus.viewmodels;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.torrivex.principalplus.models.Article;
import com.torrivex.principalplus.models.Community;
import com.torrivex.principalplus.models.FilterItem;
import com.torrivex.principalplus.repositories.ArticleRepository;
import com.torrivex.principalplus.repositories.CommunityRepository;

import javax.inject.Inject;

public class ArticleViewModel extends ViewModel {

    @Inject
    ArticleRepository repository;

    @Inject
    CommunityRepository communityRepository;

    private LiveData<Article> article;
    private MutableLiveData<FilterItem> filterItem;

    @Inject
    public ArticleViewModel() {
    }

    /**
     * Each call replaces the stored LiveData with the repository's result for the new id.
     * Observers of an earlier result keep receiving that older result.
     */
    public LiveData<Article> getArticleById(long articleId) {
        article = repository.getArticleById(articleId);
        return article;
    }

    public void setArticleRead(Article article, boolean isRead) {
        repository.setArticleRead(article, isRead);
    }

    /**
     * Returns null until setFilterItem has run, because only the setter creates the holder.
     */
    public LiveData<FilterItem> getFilterItem() {
        return filterItem;
    }

    /**
     * The first call creates the holder, and later calls reuse it, so observers of the returned
     * LiveData see every later value. setValue must run on the main thread.
     */
    public void setFilterItem(FilterItem filterItem) {
        if (this.filterItem == null) {
            this.filterItem = new MutableLiveData<>();
        }
        this.filterItem.setValue(filterItem);
    }

    public LiveData<Community> getCommunityById(long communityId) {
        return communityRepository.getCommunityById(communityId);
    }
}
