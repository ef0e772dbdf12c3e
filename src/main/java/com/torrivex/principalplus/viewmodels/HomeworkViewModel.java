/*
 * Supplies homework for a child. refreshHomeworkList asks the repository for the list, sends
 * progress into loading and sends results into homeworkList. Both are created lazily, so the
 * getters and the callbacks share one object whichever runs first. Fetching a single homework item
 * and marking read go straight to the repository.
 */
package com.torrivex.principalplus.viewmodels;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.torrivex.principalplus.models.Homework;
import com.torrivex.principalplus.repositories.HomeworkRepository;
import com.torrivex.principalplus.rooms.NetworkResponse;

import java.util.List;

import javax.inject.Inject;

public class HomeworkViewModel extends ViewModel {

    @Inject
    HomeworkRepository repository;

    private LiveData<Homework> homework;
    private MutableLiveData<List<Homework>> homeworkList;
    private MutableLiveData<Boolean> loading;

    @Inject
    public HomeworkViewModel() {}

    /**
     * Caches the first LiveData it gets and returns it on later calls even for a different id,
     * e.g. calling with 5 and then 7 returns the LiveData for 5 both times.
     */
    public LiveData<Homework> getHomeworkById(long id) {
        if (homework == null) {
            homework = repository.getHomeworkById(id);
        }

        return homework;
    }

    public void refreshHomeworkList(long childId) {
        repository.getHomework(childId, new NetworkResponse<List<Homework>>() {
            @Override
            public void progress(boolean isLoading) {
                if (loading == null) {
                    loading = new MutableLiveData<>();
                }
                loading.setValue(isLoading);
            }

            @Override
            public void success(List<Homework> response) {
                if (homeworkList == null) {
                    homeworkList = new MutableLiveData<>();
                }
                homeworkList.setValue(response);
            }

            @Override
            public void failure(String... errors) {

            }
        });
    }

    public LiveData<List<Homework>> getHomeworkList() {
        if (homeworkList == null) {
            homeworkList = new MutableLiveData<>();
        }

        return homeworkList;
    }

    public LiveData<Boolean> getLoading() {
        if (loading == null) {
            loading = new MutableLiveData<>();
        }

        return loading;
    }

    public void setHomeworkRead(Homework homework, boolean isRead) {
        repository.setHomeworkRead(homework, isRead);
    }
}
