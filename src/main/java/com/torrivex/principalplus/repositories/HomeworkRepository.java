/*
 * Serves homework subjects and homework to callers from the local Room store, can refresh that
 * store from the web service, and sends read/unread changes to the server. Every result reaches a
 * NetworkResponse listener through progress, success and failure calls. Database reads and writes
 * run in AsyncTask subclasses off the main thread, and their onPostExecute hands results back on
 * it. A refresh chains three steps: a server fetch, an insert task that replaces every stored
 * subject and homework row, and a second read task that reports the fresh rows.
 */
package com.torrivex.principalplus.repositories;

import android.app.Application;
import android.os.AsyncTask;

import androidx.lifecycle.LiveData;

import com.google.gson.annotations.SerializedName;
import com.torrivex.principalplus.dao.HomeworkDao;
import com.torrivex.principalplus.models.Homework;
import com.torrivex.principalplus.models.HomeworkChild;
import com.torrivex.principalplus.models.HomeworkSubject;
import com.torrivex.principalplus.rooms.NetworkResponse;
import com.torrivex.principalplus.rooms.d6RoomDatabase;
import com.torrivex.principalplus.services.ApiClient;
import com.torrivex.principalplus.services.Webservice;
import com.torrivex.principalplus.utils.SharedPreferencesManager;

import java.util.List;

import javax.inject.Inject;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class HomeworkRepository {

    private final Webservice webservice;
    private final SharedPreferencesManager spm;
    private final HomeworkDao homeworkDao;
    /**
     * Holds the listener from the latest getHomeworkSubjects call; refreshHomeworkSubjects reads
     * this field, so getHomeworkSubjects must set it before calling it.
     */
    private NetworkResponse<List<HomeworkSubject>> networkResponse;

    @Inject
    public HomeworkRepository(@ApiClient.AuthClient OkHttpClient authClient, Application application) {
        this.spm = SharedPreferencesManager.getInstance(application);
        // The IS_STAGING preference, default false, picks the staging or the production base URL
        // once, at construction; changing the flag later does not affect this instance.
        String baseUrl = spm.getBoolean("IS_STAGING", false) ? "https://api-staging.schoolapp.example/" : "https://api.schoolapp.example/";
        Retrofit retrofit = ApiClient.getRetrofit(baseUrl, authClient);
        this.webservice = retrofit.create(Webservice.class);
        this.homeworkDao = d6RoomDatabase.getDatabase(application).homeworkDao();


    }

    public void getHomeworkSubjects(boolean refresh, long childId, NetworkResponse<List<HomeworkSubject>> networkResponse) {
        // Stored for the refresh, which reports to the listener it started with; a later call
        // replaces it.
        this.networkResponse = networkResponse;
        networkResponse.progress(true);
        // With refresh true, the cached read reports success but leaves progress on until the
        // server answers. With refresh false, this read is the whole call and clears progress
        // itself.
        new GetHomeworkSubjectsAsyncTask(homeworkDao, networkResponse, childId, refresh).execute();
        // Starts right after the cached read, so the two run side by side; with refresh false it
        // does nothing. A successful refresh makes the listener receive success twice: first with
        // the cached rows, then with the rows just stored from the server.
        refreshHomeworkSubjects(refresh, childId);
    }

    public void setHomeworkRead(Homework homework, boolean read) {
        // Sends the ACCESS_TOKEN preference as a bearer header, with the state passed as "read" or
        // "unread".
        webservice.setHomeworkRead("Bearer " + spm.getString("ACCESS_TOKEN"), homework.getId(), read ? "read" : "unread").enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                // The local row is updated for any HTTP response, error status codes included.
                new SetHomeworkReadAsyncTask(homework, homeworkDao, read).execute();
            }


            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                // A network failure also updates the local row, so the stored flag follows the
                // requested state whatever the server did.
                new SetHomeworkReadAsyncTask(homework, homeworkDao, read).execute();
            }
        });

    }

    public void getHomework(long subjectId, NetworkResponse<List<Homework>> networkResponse) {
        networkResponse.progress(true);
        // Reads only the local store; passing refresh false makes the task clear progress before
        // it delivers the list.
        new GetHomeworkAsyncTask(homeworkDao, networkResponse, subjectId, false).execute();
    }

    private void refreshHomeworkSubjects(boolean refresh, long childId) {
        // Captured in a final local so these callbacks report to this call's listener even if a
        // later getHomeworkSubjects replaces the field.
        final NetworkResponse<List<HomeworkSubject>> networkResponse = this.networkResponse;
        if (refresh) {
            webservice.getHomework("Bearer " + spm.getString("ACCESS_TOKEN")).enqueue(new Callback<HomeworkList>() {
                @Override
                public void onResponse(Call<HomeworkList> call, Response<HomeworkList> response) {
                    // Only status 200 counts as success; any other code, including other 2xx
                    // codes, reports failure.
                    if (response.code() == 200) {
                        HomeworkList homeworkList = response.body();
                        networkResponse.progress(false);
                        if (homeworkList != null) {
                            // Progress is already cleared above, and the chained read task, built
                            // with refresh false, clears it once more before it calls success with
                            // the newly stored rows.
                            new InsertHomeworkSubjectsAsyncTask(homeworkList.subjects, homeworkDao, new GetHomeworkSubjectsAsyncTask(homeworkDao, networkResponse, childId, false)).execute();
                        } else {
                            networkResponse.failure();
                        }
                    } else {
                        networkResponse.progress(false);
                        networkResponse.failure();
                    }
                }

                @Override
                public void onFailure(Call<HomeworkList> call, Throwable t) {
                    networkResponse.progress(false);
                    networkResponse.failure();
                }
            });
        }
    }

    /**
     * Reads straight from the DAO as Room LiveData, with no network call.
     */
    public LiveData<Homework> getHomeworkById(long homeworkId) {
        return homeworkDao.getHomeworkById(homeworkId);
    }


    /**
     * Gson fills subjects from the JSON "results" array; refreshHomeworkSubjects reads that field
     * directly.
     */
    public class HomeworkList {

        @SerializedName("results")
        private List<HomeworkSubject> subjects;

    }


    /**
     * Sets the flag on the passed Homework object itself, then writes that object back with update
     * on a background thread.
     */
    private static class SetHomeworkReadAsyncTask extends AsyncTask<Void, Void, Void> {
        private Homework homework;
        private HomeworkDao homeworkDao;
        private boolean read;

        public SetHomeworkReadAsyncTask(Homework homework, HomeworkDao homeworkDao, boolean read) {
            this.homework = homework;
            this.homeworkDao = homeworkDao;
            this.read = read;
        }

        @Override
        protected Void doInBackground(Void... voids) {

            homework.setRead(read);
            homeworkDao.update(homework);

            return null;
        }
    }

    private static class GetHomeworkSubjectsAsyncTask extends AsyncTask<Void, Void, List<HomeworkSubject>> {

        private HomeworkDao homeworkDao;
        private NetworkResponse<List<HomeworkSubject>> networkResponse;
        private long childId;
        private boolean refresh;

        GetHomeworkSubjectsAsyncTask(HomeworkDao homeworkDao, NetworkResponse<List<HomeworkSubject>> networkResponse, long childId, boolean refresh) {
            this.homeworkDao = homeworkDao;
            this.networkResponse = networkResponse;
            this.childId = childId;
            this.refresh = refresh;
        }

        @Override
        protected List<HomeworkSubject> doInBackground(Void... params) {
            // A childId of -1 selects every stored subject; any other value limits the list to
            // subjects linked to that child.
            return childId == -1 ? homeworkDao.getSubjectsList() : homeworkDao.getSubjectsByChild(childId);
        }

        @Override
        protected void onPostExecute(List<HomeworkSubject> homeworkSubjects) {
            super.onPostExecute(homeworkSubjects);
            // A null listener skips delivery. With refresh true, progress stays on because the
            // network step clears it.
            if (networkResponse != null) {
                if (!refresh) {
                    networkResponse.progress(false);
                }
                networkResponse.success(homeworkSubjects);
            }
        }
    }

    private static class GetHomeworkAsyncTask extends AsyncTask<Void, Void, List<Homework>> {

        private HomeworkDao homeworkDao;
        private NetworkResponse<List<Homework>> networkResponse;
        private long subjectId;
        private boolean refresh;

        GetHomeworkAsyncTask(HomeworkDao homeworkDao, NetworkResponse<List<Homework>> networkResponse, long subjectId, boolean refresh) {
            this.homeworkDao = homeworkDao;
            this.networkResponse = networkResponse;
            this.subjectId = subjectId;
            this.refresh = refresh;
        }

        @Override
        protected List<Homework> doInBackground(Void... params) {
            // A subjectId of -1 returns all stored homework; otherwise subjectId is passed as the
            // argument of the DAO's getHomeworkByChild query.
            return subjectId == -1 ? homeworkDao.getHomeworkList() : homeworkDao.getHomeworkByChild(subjectId);
        }

        @Override
        protected void onPostExecute(List<Homework> homework) {
            super.onPostExecute(homework);
            if (networkResponse != null) {
                if (!refresh) {
                    networkResponse.progress(false);
                }
                networkResponse.success(homework);
            }
        }
    }

    /**
     * Replaces the whole homework store with one server result, then starts the follow-up read
     * task so the listener sees exactly what was stored.
     */
    private static class InsertHomeworkSubjectsAsyncTask extends AsyncTask<Void, Void, Void> {

        private List<HomeworkSubject> homeworkSubjects;
        private HomeworkDao homeworkDao;
        private GetHomeworkSubjectsAsyncTask task;

        InsertHomeworkSubjectsAsyncTask(List<HomeworkSubject> homeworkSubjects, HomeworkDao homeworkDao, GetHomeworkSubjectsAsyncTask task) {
            this.homeworkSubjects = homeworkSubjects;
            this.homeworkDao = homeworkDao;
            this.task = task;
        }

        @Override
        protected Void doInBackground(Void... params) {

            // Both tables are emptied first, so rows absent from the new result are gone
            // afterwards rather than kept.
            homeworkDao.deleteAllSubjects();
            homeworkDao.deleteAllHomework();
            homeworkDao.insertAll(homeworkSubjects);

            for (HomeworkSubject subject : homeworkSubjects) {
                if (subject.getHomework() != null) {
                    for (Homework homework : subject.getHomework()) {
                        // Each homework gets its parent subject's id before the batch insert
                        // below, so its stored row points at that subject.
                        homework.setSubjectId(subject.getId());
                        for (long childId : homework.getChildIds()) {
                            try {
                                // Adds one HomeworkChild link row per child id. A failing insert
                                // is skipped, and the loop goes on with the next link.
                                homeworkDao.insert(new HomeworkChild(childId, homework.getId(), subject.getId()));
                            } catch (Exception ignored) {
                            }
                        }
                    }

                    try {
                        // Inserts the subject's homework as one batch; if this throws, that
                        // subject's homework is not stored, while later subjects are still
                        // processed.
                        homeworkDao.insert(subject.getHomework());
                    } catch (Exception ignored) {
                    }
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if (task != null) {
                // Runs on the main thread after every write above has finished, so the read sees
                // the new rows. An AsyncTask can be executed only once, which is why each refresh
                // builds a fresh read task.
                task.execute();
            }
        }
    }
}
