/*
 * Fetches account statements from the payments API, caches them with their remaining, next-payment
 * and payment items in the local database, and serves reads from that cache. It also requests
 * payment ids and payment details, and posts payment statuses. Each public get call first delivers
 * the cached list through a background read. When refresh is true, it then downloads all
 * statements, rewrites the cache in one background task, and chains a second read that delivers
 * the updated list to the same listener. For payment ids, payment details and statuses, a
 * non-success response with a readable JSON error body is delivered through success with error
 * text set, so callers must check it.
 */
package com.torrivex.principalplus.repositories;

import android.app.Application;
import android.os.AsyncTask;

import com.google.gson.annotations.SerializedName;
import com.torrivex.principalplus.activities.ViewPaymentActivity;
import com.torrivex.principalplus.dao.AccountStatementDao;
import com.torrivex.principalplus.models.AccountStatement;
import com.torrivex.principalplus.models.NextPaymentItem;
import com.torrivex.principalplus.models.PaymentItem;
import com.torrivex.principalplus.models.RemainingItem;
import com.torrivex.principalplus.rooms.NetworkResponse;
import com.torrivex.principalplus.rooms.d6RoomDatabase;
import com.torrivex.principalplus.services.ApiClient;
import com.torrivex.principalplus.services.ServerResponse;
import com.torrivex.principalplus.services.Webservice;
import com.torrivex.principalplus.utils.SharedPreferencesManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import okhttp3.OkHttpClient;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AccountStatementRepository {

    /**
     * Bound once in the constructor to the staging or production base URL; later changes to the
     * IS_STAGING preference do not affect this instance.
     */
    private final Webservice webservice;
    private final AccountStatementDao accountStatementDao;
    /**
     * The bearer token is read from preferences on every request rather than cached, so a token
     * stored after construction is still used.
     */
    private final SharedPreferencesManager spm;
    /**
     * Holds the most recent listener. A refresh captures this field when it starts, so a newer
     * get call does not redirect an older request that is still in flight.
     */
    private NetworkResponse<List<AccountStatement>> networkResponse;

    @Inject
    public AccountStatementRepository(@ApiClient.AuthClient OkHttpClient client, Application application) {
        spm = SharedPreferencesManager.getInstance(application);
        // Read once here; it picks the base URL for every call this repository makes.
        boolean isStaging = spm.getBoolean("IS_STAGING", false);
        String capiEndpoint = "https://api.example/";

        if (isStaging) {
            capiEndpoint = "https://api-staging.example/";
        }

        this.webservice = ApiClient.getRetrofit(capiEndpoint, client).create(Webservice.class);
        // ArticleRepository obtains its DAO from the same getDatabase call; only the account
        // statement DAO is kept here.
        d6RoomDatabase db = d6RoomDatabase.getDatabase(application);
        accountStatementDao = db.accountStatementDao();
    }

    /**
     * Passing -1 as the community id makes the background read filter by child id. Progress goes
     * on before the cached read starts. With refresh true, the cached list arrives first and a
     * second, synced list follows after the network round trip, both through success.
     */
    public void getAccountStatementsByChildId(boolean refresh, long childId, NetworkResponse<List<AccountStatement>> networkResponse) {
        this.networkResponse = networkResponse;
        networkResponse.progress(true);
        // The cached read is given the refresh flag so it leaves progress on while the network
        // call is still pending.
        new GetAccountStatementsAsyncTask(accountStatementDao, networkResponse, -1, childId, refresh).execute();
        refreshAccountStatements(refresh, -1, childId);
    }

    /**
     * Same flow as the child variant but filtered by community; because the child id is fixed at
     * -1, a communityId of -1 makes the read return every cached statement.
     */
    public void getAccountStatements(boolean refresh, long communityId, NetworkResponse<List<AccountStatement>> networkResponse) {
        this.networkResponse = networkResponse;
        networkResponse.progress(true);
        new GetAccountStatementsAsyncTask(accountStatementDao, networkResponse, communityId, -1, refresh).execute();
        refreshAccountStatements(refresh, communityId, -1);
    }

    private void refreshAccountStatements(boolean refresh, long communityId, long childId) {
        final NetworkResponse<List<AccountStatement>> networkResponse = this.networkResponse;
        if (refresh) {
            // The request fetches every statement for the token; community or child filtering
            // happens only in the local read after the cache is rewritten.
            webservice.getAccountStatements("Bearer "+spm.getString("ACCESS_TOKEN")).enqueue(new Callback<AccountStatementList>() {
                @Override
                public void onResponse(Call<AccountStatementList> call, Response<AccountStatementList> response) {
                    AccountStatementList res = response.body();
                    // Progress is switched off before the body is checked, so both the null branch
                    // and the sync branch end with it off; the chained read runs with refresh
                    // false and turns it off once more.
                    networkResponse.progress(false);
                    if(res != null && res.accountStatements != null) {
                        // The read task runs only when the write has finished, so the listener
                        // gets the merged data, including each statement's preserved new flag.
                        new InsertAccountStatementsAsyncTask(res.accountStatements, accountStatementDao,
                                new GetAccountStatementsAsyncTask(accountStatementDao, networkResponse, communityId, childId, false)).execute();
                    } else {
                        // A null body, or one without a results list, ends in failure; the cached
                        // list already delivered remains the last success.
                        networkResponse.failure();
                    }
                }

                @Override
                public void onFailure(Call<AccountStatementList> call, Throwable t) {
                    networkResponse.progress(false);
                    networkResponse.failure();
                }
            });
        }
    }

    /**
     * Requests a payment id for one record and amount. Success carries either an id with error
     * cleared, or an error description with no id, so callers check getPaymentId or getError.
     */
    public void getEvberiaPaymentId(long recordId, String recordType, double amount, NetworkResponse<EvberiaPaymentId> networkResponse) {
        EvberiaPaymentItem paymentItem = new EvberiaPaymentItem(recordId, recordType, amount);
        webservice.getEvberiaPaymentId("Bearer "+spm.getString("ACCESS_TOKEN"), paymentItem).enqueue(new Callback<EvberiaPaymentId>() {
            @Override
            public void onResponse(Call<EvberiaPaymentId> call, Response<EvberiaPaymentId> response) {
                EvberiaPaymentId res = response.body();
                networkResponse.progress(false);
                if(res != null && res.getPaymentId() != null) {
                    // Clears any error text the body carried, so a result with an id reads as a
                    // success.
                    res.setError(null);
                    networkResponse.success(res);
                } else {
                    EvberiaPaymentId res1 = new EvberiaPaymentId();
                    // Without an error body there is nothing to parse, so the outcome is a plain
                    // failure.
                    if (response.errorBody() == null) {
                        networkResponse.failure();
                        return;
                    }
                    JSONObject jsonObject;
                    try {
                        // The error body must be a JSON object with an error_description key;
                        // malformed text or a missing key throws JSONException, and reading the
                        // body can throw IOException, both ending in failure.
                        jsonObject = new JSONObject(response.errorBody().string());
                        String errorDescription = jsonObject.getString("error_description");

                        res1.setError(errorDescription);

                        // Server errors come back through success with only the error set; failure
                        // is kept for transport problems and unreadable error bodies.
                        networkResponse.success(res1);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        networkResponse.failure();
                    } catch (IOException e) {
                        e.printStackTrace();
                        networkResponse.failure();
                    }

                }
            }

            @Override
            public void onFailure(Call<EvberiaPaymentId> call, Throwable t) {
                networkResponse.progress(false);
                networkResponse.failure();
            }
        });
    }

    /**
     * The community id of the payment is mapped onto the school id field of the request object.
     */
    public void postEvberiaProjectPaymentStatus(ViewPaymentActivity.PaymentResponse payment, String paymentId, int status, NetworkResponse<ServerResponse> networkResponse) {
        EvberiaProjectPaymentStatusObject paymentObject = new EvberiaProjectPaymentStatusObject(payment.getCommunityId(), payment.getLearnerId(), payment.getProjectId(), paymentId, status);

        postEvberiaPaymentStatus(paymentObject, networkResponse);
    }

    /**
     * Item payments need only the payment id and the status.
     */
    public void postEvberiaItemPaymentStatus(String paymentId, int status, NetworkResponse<ServerResponse> networkResponse) {
        EvberiaItemPaymentStatusObject paymentObject = new EvberiaItemPaymentStatusObject(paymentId, status);

        postEvberiaPaymentStatus(paymentObject, networkResponse);
    }

    /**
     * Shared sender for both status shapes, typed as Object so either request object is passed
     * through. Only HTTP 200 counts as accepted, and success then gets a new ServerResponse with
     * empty error text and that code. Any other code with a JSON error body also goes to success.
     * For example, a 400 with error and error_description keys arrives as ServerResponse(error,
     * description, 400, false).
     */
    private void postEvberiaPaymentStatus(Object paymentObject, NetworkResponse<ServerResponse> networkResponse) {
        networkResponse.progress(true);
        webservice.postEvberiaPaymentStatus("Bearer "+spm.getString("ACCESS_TOKEN"), paymentObject).enqueue(new Callback<ServerResponse>() {
            @Override
            public void onResponse(Call<ServerResponse> call, Response<ServerResponse> response) {
                JSONObject jsonObject;

                networkResponse.progress(false);

                if(response.code() == 200) {
                    // Only the code is stored on the received body; the listener is handed a newly
                    // built ServerResponse, not this body.
                    response.body().setResponseCode(response.code());
                    networkResponse.success(new ServerResponse("", response.code(), false));
                } else {
                    if (response.errorBody() == null) {
                        networkResponse.failure();
                        return;
                    }
                    try {
                        jsonObject = new JSONObject(response.errorBody().string());
                        // Both keys must be present; if either is missing, getString throws and
                        // the outcome is failure.
                        String error = jsonObject.getString("error");
                        String errorDescription = jsonObject.getString("error_description");

                        networkResponse.success(new ServerResponse(error, errorDescription, response.code(), false));
                    } catch (JSONException e) {
                        e.printStackTrace();
                        networkResponse.failure();
                    } catch (IOException e) {
                        e.printStackTrace();
                        networkResponse.failure();
                    }
                }
            }

            @Override
            public void onFailure(Call<ServerResponse> call, Throwable t) {
                networkResponse.progress(false);
                networkResponse.failure();
            }
        });
    }

    /**
     * Fetches one payment's details by record id and type. A body whose results are present is
     * passed on as is. Otherwise, the error_description from a JSON error body comes back through
     * success in a PaymentResponseObject whose payment is null.
     */
    public void getPaymentItemById(long id, String type, NetworkResponse<PaymentResponseObject> networkResponse) {
        networkResponse.progress(true);
        webservice.getPaymentItemById("Bearer "+spm.getString("ACCESS_TOKEN"), new PaymentRequestObject(id, type)).enqueue(new Callback<PaymentResponseObject>() {
            @Override
            public void onResponse(Call<PaymentResponseObject> call, Response<PaymentResponseObject> response) {
                PaymentResponseObject res = response.body();
                networkResponse.progress(false);
                if(res != null && res.payment != null) {
                    networkResponse.success(res);
                } else {
                    JSONObject jsonObject;
                    if (response.errorBody() == null) {
                        networkResponse.failure();
                        return;
                    }
                    try {
                        jsonObject = new JSONObject(response.errorBody().string());
                        String errorDescription = jsonObject.getString("error_description");

                        PaymentResponseObject error = new PaymentResponseObject();
                        error.setError(errorDescription);

                        networkResponse.success(error);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        networkResponse.failure();
                    } catch (IOException e) {
                        e.printStackTrace();
                        networkResponse.failure();
                    }

                }
            }

            @Override
            public void onFailure(Call<PaymentResponseObject> call, Throwable t) {
                networkResponse.progress(false);
                networkResponse.failure();
            }
        });
    }

    /**
     * Filled from the payment id response under payment_id, warning, error and test_mode; the
     * repository also builds instances itself to carry a parsed error description.
     */
    public class EvberiaPaymentId {
        @SerializedName("payment_id")
        String paymentId;
        String warning;
        String error;
        @SerializedName("test_mode")
        boolean testMode;

        public EvberiaPaymentId() {}

        public String getPaymentId() {
            return paymentId;
        }

        public void setPaymentId(String paymentId) {
            this.paymentId = paymentId;
        }

        public String getWarning() {
            return warning;
        }

        public void setWarning(String warning) {
            this.warning = warning;
        }

        public boolean isTestMode() {
            return testMode;
        }

        public void setTestMode(boolean testMode) {
            this.testMode = testMode;
        }

        public String getError() {
            return error;
        }

        public void setError(String error) {
            this.error = error;
        }
    }

    /**
     * Request body for the payment id call, sent under payment_record_id, payment_record_type and
     * amount.
     */
    public class EvberiaPaymentItem {
        @SerializedName("payment_record_id")
        private long paymentRecordId;
        @SerializedName("payment_record_type")
        private String paymentRecordType;
        @SerializedName("amount")
        private double amount;

        public EvberiaPaymentItem(long paymentRecordId, String paymentRecordType, double amount) {
            this.paymentRecordId = paymentRecordId;
            this.paymentRecordType = paymentRecordType;
            this.amount = amount;
        }
    }

    /**
     * Status body for a project payment; the community id passed to the constructor is stored as
     * schoolId and sent as school_id.
     */
    public static class EvberiaProjectPaymentStatusObject {
        @SerializedName("learner_id")
        public long learnerId;
        @SerializedName("school_id")
        public long schoolId;
        @SerializedName("project_id")
        public long projectId;
        @SerializedName("payment_id")
        public String paymentId;
        /**
         * Has no SerializedName, so it is sent under its field name, status.
         */
        public int status;

        public EvberiaProjectPaymentStatusObject(long communityId, long learnerId, long projectId, String paymentId, int status) {
            this.schoolId = communityId;
            this.learnerId = learnerId;
            this.projectId = projectId;
            this.paymentId = paymentId;
            this.status = status;
        }
    }

    /**
     * Status body for an item payment, carrying just payment_id and status.
     */
    public static class EvberiaItemPaymentStatusObject {
        @SerializedName("payment_id")
        public String paymentId;
        public int status;

        public EvberiaItemPaymentStatusObject(String paymentId, int status) {
            this.paymentId = paymentId;
            this.status = status;
        }

    }

    /**
     * Background read of cached statements that attaches each statement's remaining items, their
     * next payment items, and its payment items through separate DAO queries. A statement with n
     * remaining items costs n + 2 queries, on top of the one list query.
     */
    private static class GetAccountStatementsAsyncTask extends AsyncTask<Void, Void, List<AccountStatement>> {

        private AccountStatementDao accountStatementDao;
        private NetworkResponse<List<AccountStatement>> networkResponse;
        private long communityId;
        private long childId;
        /**
         * True while a network refresh is pending; onPostExecute then leaves progress on and only
         * delivers the cached list.
         */
        private boolean refresh;

        GetAccountStatementsAsyncTask(AccountStatementDao accountStatementDao, NetworkResponse<List<AccountStatement>> networkResponse, long communityId, long childId, boolean refresh) {
            this.accountStatementDao = accountStatementDao;
            this.networkResponse = networkResponse;
            this.communityId = communityId;
            this.childId = childId;
            this.refresh = refresh;
        }

        @Override
        protected List<AccountStatement> doInBackground(final Void... params) {
            List<AccountStatement> list;
            // -1 marks an unused filter. Community wins when both ids are set, and when both are
            // -1 every cached statement is returned.
            if(communityId!= -1) {
                list = accountStatementDao.getAccountStatementsByCommunity(communityId);
            } else if(childId!= -1) {
                list = accountStatementDao.getAccountStatementsByChild(childId);
            } else {
                list = accountStatementDao.getAccountStatements();
            }

            for(AccountStatement accountStatement : list) {
                accountStatement.setRemainingItems(accountStatementDao.getRemainingItems(accountStatement.getId()));
                for(RemainingItem remainingItem : accountStatement.getRemainingItems()) {
                    // Next payment items are looked up by the remaining item's id, giving each
                    // statement a two-level tree of items.
                    remainingItem.setNextPaymentItems(accountStatementDao.getNextPaymentItems(remainingItem.getId()));
                }
                accountStatement.setPaymentItems(accountStatementDao.getPaymentItems(accountStatement.getId()));
            }

            return list;
        }

        @Override
        protected void onPostExecute(List<AccountStatement> result) {
            super.onPostExecute(result);
            // With a null listener the list is still read but not delivered.
            if(networkResponse != null) {
                if(!refresh) {
                    networkResponse.progress(false);

                }
                networkResponse.success(result);

            }
        }
    }

    /**
     * Rewrites the cached statements from a server list, then starts the chained read task, so
     * that read sees the finished write.
     */
    private static class InsertAccountStatementsAsyncTask extends AsyncTask<Void, Void, Void> {

        private List<AccountStatement> accountStatements;
        private AccountStatementDao accountStatementDao;
        private GetAccountStatementsAsyncTask task;

        InsertAccountStatementsAsyncTask(List<AccountStatement> accountStatements, AccountStatementDao accountStatementDao, GetAccountStatementsAsyncTask task) {
            this.accountStatements = accountStatements;
            this.accountStatementDao = accountStatementDao;
            this.task = task;
        }

        @Override
        protected Void doInBackground(final Void... params) {
            List<Long> ids = new ArrayList<>();


            // Next payment items are all cleared up front; below they are rebuilt under the ids
            // returned by each remaining item insert.
            accountStatementDao.deleteNextPaymentItems();

            for(AccountStatement accountStatement : accountStatements) {
                ids.add(accountStatement.getId());
                // The stored copy is read only to carry its new flag over, and statements not yet
                // cached are marked new. For example, a statement already stored with new false
                // stays false after the update.
                AccountStatement newAccountStatement = accountStatementDao.getAccountStatementById(accountStatement.getId());
                if(newAccountStatement != null) {
                    accountStatement.setNew(newAccountStatement.isNew());
                    accountStatementDao.update(accountStatement);
                } else {
                    accountStatement.setNew(true);
                    // An insert that throws is ignored, and the statement's child rows are still
                    // rewritten below.
                    try {
                        accountStatementDao.insert(accountStatement);
                    } catch (Exception e) {

                    }
                }

                // This statement's child rows are deleted and rebuilt from the server copy, so
                // items the server no longer sends disappear.
                accountStatementDao.deleteRemainingItems(accountStatement.getId());
                accountStatementDao.deletePaymentItems(accountStatement.getId());

                if(accountStatement.getRemainingItems() != null) {
                    for(RemainingItem remainingItem : accountStatement.getRemainingItems()) {
                        remainingItem.setAccountStatementId(accountStatement.getId());
                        try {
                            // The returned row id links each next payment item to its remaining
                            // item. If an insert throws, the rest of that remaining item's next
                            // payment items are skipped and the loop moves on.
                            long id = accountStatementDao.insert(remainingItem);
                            if(remainingItem.getNextPaymentItems() != null) {
                                for (NextPaymentItem nextPaymentItem : remainingItem.getNextPaymentItems()) {
                                    nextPaymentItem.setRemainingItemId(id);
                                    accountStatementDao.insertNextPaymentItems(nextPaymentItem);
                                }
                            }
                        } catch (Exception e) {

                        }
                    }
                }

                if(accountStatement.getPaymentItems() != null) {
                    for (PaymentItem paymentItem : accountStatement.getPaymentItems()) {
                        // Each payment item is stamped with the parent statement id before the
                        // batch insert.
                        paymentItem.setAccountStatementId(accountStatement.getId());
                    }
                    accountStatementDao.insertAllPaymentItems(accountStatement.getPaymentItems());
                }

            }

            // Removes cached statements absent from the server list; ids holds every statement in
            // the response, including ones whose insert threw.
            accountStatementDao.deleteNotInList(ids);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // The chained read runs here, after the write has completed; with a null task the sync
            // simply ends.
            if(task != null) {
                task.execute();
            }
        }
    }



    /**
     * Wrapper for the statements response, whose list arrives under the results key; the refresh
     * callback treats a null list as failure.
     */
    public class AccountStatementList {

        @SerializedName("results")
        private List<AccountStatement> accountStatements;

        public AccountStatementList() {}
    }

    /**
     * Request body for payment details; besides the record id and type, it sends the fixed
     * _function value get_payment_detail.
     */
    public class PaymentRequestObject {
        @SerializedName("payment_record_id")
        private long id;
        @SerializedName("payment_record_type")
        private String type;
        private String _function = "get_payment_detail";

        public PaymentRequestObject(long id, String type) {
            this.id = id;
            this.type = type;
        }

    }

    /**
     * Holds the payment from results, or an error description set locally when the server returned
     * an error body.
     */
    public class PaymentResponseObject {
        @SerializedName("results")
        private ViewPaymentActivity.PaymentResponse payment;
        private String error;

        public PaymentResponseObject() {

        }

        public ViewPaymentActivity.PaymentResponse getPayment() {
            return payment;
        }

        public void setPayment(ViewPaymentActivity.PaymentResponse payment) {
            this.payment = payment;
        }

        public String getError() {
            return error;
        }

        public void setError(String error) {
            this.error = error;
        }
    }

}
