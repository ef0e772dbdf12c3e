/*
 * Serves school resource groups and resources from a local Room cache and keeps that cache in step
 * with the server. A groups request first reads the cache and reports it. When a refresh is asked
 * for, it then fetches groups from the server, stores them with their resources and child links,
 * deletes cached rows the response did not list, and reads the cache again, so the listener can
 * get a second success. Resources of one group, and single resources, come from the cache only.
 * Marking a resource read or unread sends the change to the server and then writes it locally
 * whatever the outcome.
 */
package com.torrivex.principalplus.repositories;

import android.app.Application;
import android.os.AsyncTask;

import androidx.lifecycle.LiveData;

import com.google.gson.annotations.SerializedName;
import com.torrivex.principalplus.dao.ResourceChildDao;
import com.torrivex.principalplus.dao.ResourceDao;
import com.torrivex.principalplus.dao.ResourceGroupDao;
import com.torrivex.principalplus.models.Resource;
import com.torrivex.principalplus.models.ResourceChild;
import com.torrivex.principalplus.models.ResourceGroup;
import com.torrivex.principalplus.rooms.NetworkResponse;
import com.torrivex.principalplus.rooms.d6RoomDatabase;
import com.torrivex.principalplus.services.ApiClient;
import com.torrivex.principalplus.services.Webservice;
import com.torrivex.principalplus.utils.SharedPreferencesManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ResourceRepository {

    private final Webservice webservice;
    private final ResourceDao resourceDao;
    private final ResourceGroupDao resourceGroupDao;
    private final ResourceChildDao resourceChildDao;
    private final SharedPreferencesManager spm;

    /**
     * Listener of the latest getResourceGroups call, which refreshResources reads when its request
     * starts.
     */
    private NetworkResponse<List<ResourceGroup>> networkResponse;
    private NetworkResponse<List<Resource>> resourceNetworkResponse;
    private final Application application;

    @Inject
    public ResourceRepository(@ApiClient.AuthClient OkHttpClient client, Application application) {
        spm = SharedPreferencesManager.getInstance(application);
        // The host is chosen once, from the IS_STAGING preference at construction, so changing the
        // preference later does not redirect this instance's requests.
        String baseUrl = spm.getBoolean("IS_STAGING", false) ? "https://api-staging.school.example/" : "https://api.school.example/";
        webservice = ApiClient.getRetrofit(baseUrl, client).create(Webservice.class);

        d6RoomDatabase db = d6RoomDatabase.getDatabase(application.getApplicationContext());
        resourceGroupDao = db.resourceGroupDao();
        resourceDao = db.resourceDao();
        resourceChildDao = db.resourceChildDao();
        this.application = application;
    }

    /**
     * communityId and childId pick the cached subset, with -1 meaning no filter. search is used
     * only when refresh is true, and then it must not be null because refreshResources calls
     * isEmpty on it.
     */
    public void getResourceGroups(boolean refresh, NetworkResponse<List<ResourceGroup>> networkResponse, long communityId, long childId, String search) {
        // The refresh callback captures this field when its request starts, so each response
        // goes to the listener of the call that made it.
        this.networkResponse = networkResponse;
        // Progress is switched on here, but the cached read below only calls success, so
        // progress(false) comes from the network callbacks.
        networkResponse.progress(true);
        // The cached read and the network request run at the same time, so the listener may get
        // success twice: once from the cache and once after the refreshed data is stored.
        new GetResourceGroupsAsyncTask(resourceGroupDao, networkResponse, communityId, childId).execute();
        refreshResources(refresh, communityId, childId, search);

    }

    private void refreshResources(boolean refresh, long communityId, long childId, String search) {
        if(refresh) {
            final NetworkResponse<List<ResourceGroup>> networkResponse = this.networkResponse;
            String encodedSearch = null;
            try {
                // Empty search gives "", so no path suffix. "cats & dogs" encodes to
                // "/cats+%26+dogs", and the replace turns it into "/cats%20%26%20dogs". A literal
                // plus was already encoded as %2B, so only spaces are touched.
                encodedSearch = (search.isEmpty() ? "" : "/" + URLEncoder.encode(search, "UTF-8")).replace("+", "%20");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            Callback<ResourceResponse> callback = new Callback<ResourceResponse>() {
                @Override
                public void onResponse(Call<ResourceResponse> call, Response<ResourceResponse> response) {
                    ResourceResponse resourceResponse = response.body();
                    // Progress ends before the body is checked, so it clears on both the
                    // stored-data path and the failure path.
                    networkResponse.progress(false);

                    // Retrofit gives a null body for a non-2xx response, so server errors also end
                    // in failure.
                    if(resourceResponse != null) {
                        // A new GetResourceGroupsAsyncTask is built because an AsyncTask can
                        // execute only once. It rereads the cache after the insert, so the
                        // listener sees the stored and pruned data.
                        new InsertResourceGroupsAsyncTask(resourceResponse.groups,
                                resourceGroupDao, resourceDao, resourceChildDao,
                                new GetResourceGroupsAsyncTask(resourceGroupDao, networkResponse, communityId, childId)
                        ).execute();
                    } else {
                        networkResponse.failure();
                    }


                }

                @Override
                public void onFailure(Call<ResourceResponse> call, Throwable t) {
                    networkResponse.failure();
                    networkResponse.progress(false);
                }
            };
            // The access token is read from preferences on each request, so a token saved since
            // construction is used.
            webservice.getResources("Bearer " + spm.getString("ACCESS_TOKEN"), encodedSearch).enqueue(callback);
        }
    }

    /**
     * Unlike the other reads, this returns the DAO's LiveData directly, with no AsyncTask or
     * listener involved.
     */
    public LiveData<Resource> getResourceById(long resourceId) {
        return resourceDao.findResourceById(resourceId);
    }

    /**
     * Cache-only read with no network request. GetResourcesAsyncTask both turns progress off and
     * delivers the list.
     */
    public void getResources(long groupId, NetworkResponse<List<Resource>> networkResponse) {
        this.resourceNetworkResponse = networkResponse;
        networkResponse.progress(true);
        new GetResourcesAsyncTask(groupId, resourceDao, networkResponse).execute();
    }

    ///////////////////////////////////////////////////////////////////////////
    // AsyncTasks
    ///////////////////////////////////////////////////////////////////////////

    private static class GetResourcesAsyncTask extends AsyncTask<Void, Void, List<Resource>> {

        private ResourceDao resourceDao;
        private NetworkResponse<List<Resource>> networkResponse;
        private long id;

        public GetResourcesAsyncTask(long id, ResourceDao resourceDao, NetworkResponse<List<Resource>> networkResponse) {
            this.resourceDao = resourceDao;
            this.networkResponse = networkResponse;
            this.id = id;
        }

        @Override
        protected List<Resource> doInBackground(Void... voids) {
            return resourceDao.getResources(id);
        }

        @Override
        protected void onPostExecute(List<Resource> resources) {
            super.onPostExecute(resources);
            if(networkResponse != null) {
                networkResponse.progress(false);
                networkResponse.success(resources);
            }
        }
    }

    /**
     * Reads the cached groups for one filter and delivers them through success only, leaving
     * progress to the caller.
     */
    private static class GetResourceGroupsAsyncTask extends AsyncTask<Void, Void, List<ResourceGroup>> {

        private long communityId;
        private long childId;
        private ResourceGroupDao resourceGroupDao;
        private NetworkResponse<List<ResourceGroup>> networkResponse;

        public GetResourceGroupsAsyncTask(ResourceGroupDao resourceGroupDao, NetworkResponse<List<ResourceGroup>> networkResponse, long communityId, long childId) {
            this.resourceGroupDao = resourceGroupDao;
            this.networkResponse = networkResponse;
            this.communityId = communityId;
            this.childId = childId;
        }

        @Override
        protected List<ResourceGroup> doInBackground(Void... voids) {

            // Community takes precedence over child. For example, communityId 5 with childId 9
            // reads community 5, -1 with 9 reads child 9, and -1 with -1 reads every group.
            if(communityId != -1) {
                return resourceGroupDao.getResourceGroupsByCommunity(communityId);
            } else if(childId != -1) {
                return resourceGroupDao.getResourceGroupsByChild(childId);
            } else {
                return resourceGroupDao.getResourceGroups();
            }


        }

        @Override
        protected void onPostExecute(List<ResourceGroup> resourceGroups) {
            super.onPostExecute(resourceGroups);
            if(networkResponse != null) {
                networkResponse.success(resourceGroups);
            }
        }
    }

    /**
     * Writes a server response into the cache, prunes what it no longer lists, then runs the
     * chained read task.
     */
    private static class InsertResourceGroupsAsyncTask extends AsyncTask<Void, Void, Void> {

        private List<ResourceGroup> resourceGroups;
        private ResourceGroupDao resourceGroupDao;
        private ResourceDao resourceDao;
        private ResourceChildDao resourceChildDao;

        private final GetResourceGroupsAsyncTask task;

        public InsertResourceGroupsAsyncTask(List<ResourceGroup> resourceGroups, ResourceGroupDao resourceGroupDao, ResourceDao resourceDao, ResourceChildDao resourceChildDao, GetResourceGroupsAsyncTask task) {
            this.resourceGroupDao = resourceGroupDao;
            this.resourceGroups = resourceGroups;
            this.resourceDao = resourceDao;
            this.resourceChildDao = resourceChildDao;
            this.task = task;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            resourceGroupDao.insertAll(resourceGroups);
            List<Long> groupIds = new ArrayList<>();
            List<Long> resourceIds = new ArrayList<>();
            for(ResourceGroup group : resourceGroups) {
                groupIds.add(group.getId());
                for(Resource resource : group.getResources()) {
                    // The server nests resources under groups, so the group id is copied onto each
                    // resource before insertAll stores it.
                    resource.setGroupId(group.getId());
                    resourceIds.add(resource.getId());

                    for(long l : resource.getChildIds()) {
                        // Each child link is inserted on its own and any exception is dropped, so
                        // a failing link skips only that link.
                        try {
                            resourceChildDao.insert(new ResourceChild(l, resource.getId(), group.getId()));
                        } catch (Exception ignored) {
                        }
                    }
                }
                resourceDao.insertAll(group.getResources());
            }
            // Every cached group and resource whose id was not in this response is deleted, so the
            // cache ends up matching the last response.
            resourceGroupDao.deleteNotInList(groupIds);
            try {
                // A failed resource prune is only logged, so onPostExecute still runs the chained
                // read.
                resourceDao.deleteNotInList(resourceIds);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void v) {
            super.onPostExecute(v);
            // onPostExecute runs after doInBackground returns, so the reread starts only once
            // every write is done.
            if(task != null) {
                this.task.execute();
            }

        }
    }


    /**
     * The local row is updated in both callbacks, so the read flag changes locally even when the
     * request fails or returns an error status.
     */
    public void setResourceRead(Resource resource, boolean read) {
        Callback<Void> callback = new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                new SetResourceReadAsyncTask(resource, resourceDao, read).execute();
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                new SetResourceReadAsyncTask(resource, resourceDao, read).execute();
            }
        };
        // The new state is sent as the string "read" or "unread" with the resource id.
        webservice.setResourceRead("Bearer " + spm.getString("ACCESS_TOKEN"), resource.getId(), read ? "read" : "unread").enqueue(callback);
    }

    /**
     * Sets the flag on the passed Resource object itself before writing it, so callers that hold
     * that object see the change too.
     */
    private static class SetResourceReadAsyncTask extends AsyncTask<Void, Void, Void> {

        private Resource resource;
        private ResourceDao resourceDao;
        private boolean read;

        public SetResourceReadAsyncTask(Resource resource, ResourceDao resourceDao, boolean read) {
            this.resource = resource;
            this.resourceDao = resourceDao;
            this.read = read;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            resource.setRead(read);
            resourceDao.update(resource);
            return null;
        }
    }

    //region Json Model

    public class ResourceResponse {
        /**
         * Gson fills groups from the response's "results" array, and the refresh callback reads
         * the field directly.
         */
        @SerializedName("results")
        private List<ResourceGroup> groups;

    }
    //endregion
}
