/*
 * Holds the observable state behind a screen about one learner: the child list, six per-child
 * lists (results, homework subjects, disciplinaries, absentees, account statements, viewers), a
 * shared loading flag, the selected child and two on/off switches. Each list is read through a
 * getter that lazily creates its MutableLiveData, and filled by a matching refresh method. That
 * refresh method asks a repository for data and writes the result into the same holder from the
 * success callback. All refresh methods feed one loading flag. Picking a child with setFilterItem
 * also sets the finance switch from that child's community.
 */
package com.torrivex.principalplus.viewmodels;

import android.app.Application;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.torrivex.principalplus.models.AbsenteeReason;
import com.torrivex.principalplus.models.AbsenteeWithReason;
import com.torrivex.principalplus.models.AccountStatement;
import com.torrivex.principalplus.models.Child;
import com.torrivex.principalplus.models.ChildWithCommunity;
import com.torrivex.principalplus.models.Disciplinary;
import com.torrivex.principalplus.models.HomeworkSubject;
import com.torrivex.principalplus.models.Result;
import com.torrivex.principalplus.models.Viewer;
import com.torrivex.principalplus.repositories.AbsenteeRepository;
import com.torrivex.principalplus.repositories.AccountStatementRepository;
import com.torrivex.principalplus.repositories.ChildRepository;
import com.torrivex.principalplus.repositories.DisciplinaryRepository;
import com.torrivex.principalplus.repositories.HomeworkRepository;
import com.torrivex.principalplus.repositories.ResultRepository;
import com.torrivex.principalplus.repositories.ViewerRepository;
import com.torrivex.principalplus.rooms.NetworkResponse;

import java.util.List;

import javax.inject.Inject;

public class LearnerInfoViewModel extends ViewModel {

    /**
     * The seven repository fields are package-private so the members injector can assign them
     * after the no-argument constructor has run; they are null until then, so no refresh or update
     * method may be called from the constructor.
     */
    @Inject
    ChildRepository childRepository;

    @Inject
    ResultRepository resultRepository;

    @Inject
    HomeworkRepository homeworkRepository;

    @Inject
    DisciplinaryRepository disciplinaryRepository;

    @Inject
    AbsenteeRepository absenteeRepository;

    @Inject
    AccountStatementRepository accountStatementRepository;

    @Inject
    ViewerRepository viewerRepository;

    /**
     * Reassigned on every getChildren call and only ever returned from there.
     */
    private LiveData<List<ChildWithCommunity>> children;
    /**
     * The list holders stay null until their getter or the first success callback creates them;
     * whichever runs first creates the instance, and the other reuses it, so observers and data
     * always meet in one object.
     */
    private MutableLiveData<List<Result>> results;
    private MutableLiveData<List<HomeworkSubject>> homeworkSubjects;
    private MutableLiveData<List<Disciplinary>> disciplinaries;
    private MutableLiveData<List<AbsenteeWithReason>> absentees;
    private MutableLiveData<List<AccountStatement>> accountStatements;
    private MutableLiveData<List<Viewer>> viewers;
    /**
     * Shared by every refresh method, so with overlapping refreshes the last progress call wins:
     * one call reporting false clears the flag while another is still busy.
     */
    private MutableLiveData<Boolean> loading;
    private MutableLiveData<ChildWithCommunity> filterItem;
    private MutableLiveData<Boolean> updateEnabled;
    private MutableLiveData<Boolean> financeEnabled;

    @Inject
    public LearnerInfoViewModel() {
    }

    /**
     * First call seeds false, so editing starts switched off until toggleEnabled flips it.
     */
    public LiveData<Boolean> isUpdateEnabled() {
        if( updateEnabled==null ) {
            updateEnabled = new MutableLiveData<>();
            updateEnabled.setValue(false);
        }
        return updateEnabled;
    }

    /**
     * First call seeds true, so finances show by default unless a selected child's community turns
     * them off.
     */
    public LiveData<Boolean> isFinanceEnabled() {
        if( financeEnabled==null ) {
            financeEnabled = new MutableLiveData<>();
            financeEnabled.setValue(true);
        }
        return financeEnabled;
    }

    /**
     * Creates the holder without the true default, so if this runs before isFinanceEnabled the
     * given value is the only one ever stored.
     */
    public void setFinanceEnabled(boolean enabled) {
        if( financeEnabled==null ) {
            financeEnabled = new MutableLiveData<>();
        }
        financeEnabled.setValue(enabled);
    }

    /**
     * Created with no value, so getValue returns null until a refresh with refresh=true reports
     * progress.
     */
    public LiveData<Boolean> getLoading() {
        if( loading==null ) {
            loading = new MutableLiveData<>();
        }
        return loading;
    }

    /**
     * Hands back whatever LiveData the repository returns for this refresh choice; no lazy holder
     * is kept here for the child list.
     */
    public LiveData<List<ChildWithCommunity>> getChildren(boolean refresh) {
        children = childRepository.getChildren(refresh);
        return children;
    }

    public LiveData<List<Result>> getResults() {
        if( results==null ) {
            results = new MutableLiveData<>();
        }
        return results;
    }

    /**
     * Pattern shared by every refresh method below: progress drives the loading flag only when
     * refresh is true, so a silent reload shows no spinner; success replaces the whole list;
     * failure does nothing, so observers keep the previous list. Because LiveData.setValue must
     * run on the main thread, the repository has to deliver these callbacks there.
     */
    public void refreshResults(boolean refresh, long childId) {
        resultRepository.getResults(refresh, childId, new NetworkResponse<List<Result>>() {
            @Override
            public void progress(boolean busy) {
                // Example: refreshResults(false, 7) never touches loading, while
                // refreshResults(true, 7) sets it true and then false as the repository reports.
                if( refresh ) {
                    if( loading==null ) {
                        loading = new MutableLiveData<>();
                    }
                    loading.setValue(busy);
                }
            }

            @Override
            public void success(List<Result> list) {
                // Needed when the callback arrives before any caller has asked for getResults.
                if( results==null ) {
                    results = new MutableLiveData<>();
                }
                results.setValue(list);
            }

            @Override
            public void failure(String... errors) {

            }
        });
    }

    public LiveData<List<HomeworkSubject>> getHomeworkSubjects() {
        if( homeworkSubjects==null ) {
            homeworkSubjects = new MutableLiveData<>();
        }
        return homeworkSubjects;
    }

    /**
     * Same flow as refreshResults, writing into homeworkSubjects.
     */
    public void refreshHomeworkSubjects(boolean refresh, long childId) {
        homeworkRepository.getHomeworkSubjects(refresh, childId, new NetworkResponse<List<HomeworkSubject>>() {
            @Override
            public void progress(boolean busy) {
                if( refresh ) {
                    if( loading==null ) {
                        loading = new MutableLiveData<>();
                    }
                    loading.setValue(busy);
                }
            }

            @Override
            public void success(List<HomeworkSubject> list) {
                if( homeworkSubjects==null ) {
                    homeworkSubjects = new MutableLiveData<>();
                }
                homeworkSubjects.setValue(list);
            }

            @Override
            public void failure(String... errors) {

            }
        });
    }

    public LiveData<List<Disciplinary>> getDisciplinaries() {
        if( disciplinaries==null ) {
            disciplinaries = new MutableLiveData<>();
        }
        return disciplinaries;
    }

    /**
     * Same flow as refreshResults, writing into disciplinaries.
     */
    public void refreshDisciplinaries(boolean refresh, long childId) {
        disciplinaryRepository.getDisciplinaries(refresh, childId, new NetworkResponse<List<Disciplinary>>() {
            @Override
            public void progress(boolean busy) {
                if( refresh ) {
                    if( loading==null ) {
                        loading = new MutableLiveData<>();
                    }
                    loading.setValue(busy);
                }
            }

            @Override
            public void success(List<Disciplinary> list) {
                if( disciplinaries==null ) {
                    disciplinaries = new MutableLiveData<>();
                }
                disciplinaries.setValue(list);
            }

            @Override
            public void failure(String... errors) {

            }
        });
    }

    public LiveData<List<AbsenteeWithReason>> getAbsentees() {
        if( absentees==null ) {
            absentees = new MutableLiveData<>();
        }
        return absentees;
    }

    /**
     * Same flow as refreshResults, writing into absentees.
     */
    public void refreshAbsentees(boolean refresh, long childId) {
        absenteeRepository.getAbsenteeReports(refresh, childId, new NetworkResponse<List<AbsenteeWithReason>>() {
            @Override
            public void progress(boolean busy) {
                if( refresh ) {
                    if( loading==null ) {
                        loading = new MutableLiveData<>();
                    }
                    loading.setValue(busy);
                }
            }

            @Override
            public void success(List<AbsenteeWithReason> list) {
                if( absentees==null ) {
                    absentees = new MutableLiveData<>();
                }
                absentees.setValue(list);
            }

            @Override
            public void failure(String... errors) {

            }
        });
    }

    /**
     * Loads the absentee reasons first and only then reloads absentees, so absentees are refetched
     * only after the reasons call succeeds; on failure the absentee list is left as it was. The
     * reasons request is always sent with -1 instead of childId, which is kept only for the
     * follow-up call.
     */
    public void refreshAbsenteeReasons(Application application, boolean refresh, long childId) {
        absenteeRepository.getAbsenteeReasons(refresh, -1L, new NetworkResponse<List<AbsenteeReason>>() {
            @Override
            public void progress(boolean busy) {
                if( refresh ) {
                    if( loading==null ) {
                        loading = new MutableLiveData<>();
                    }
                    loading.setValue(busy);
                }
            }

            @Override
            public void success(List<AbsenteeReason> list) {
                // The reasons list itself is not stored; the follow-up always passes refresh=true,
                // so the loading flag is driven by both steps.
                refreshAbsentees(true, childId);
            }

            @Override
            public void failure(String... errors) {

            }
        });
    }

    public LiveData<List<AccountStatement>> getAccountStatements() {
        if( accountStatements==null ) {
            accountStatements = new MutableLiveData<>();
        }
        return accountStatements;
    }

    /**
     * Same flow as refreshResults, writing into accountStatements.
     */
    public void refreshAccountStatements(boolean refresh, long childId) {
        accountStatementRepository.getAccountStatementsByChildId(refresh, childId, new NetworkResponse<List<AccountStatement>>() {
            @Override
            public void progress(boolean busy) {
                if( refresh ) {
                    if( loading==null ) {
                        loading = new MutableLiveData<>();
                    }
                    loading.setValue(busy);
                }
            }

            @Override
            public void success(List<AccountStatement> list) {
                if( accountStatements==null ) {
                    accountStatements = new MutableLiveData<>();
                }
                accountStatements.setValue(list);
            }

            @Override
            public void failure(String... errors) {

            }
        });
    }

    public LiveData<List<Viewer>> getViewers() {
        if( viewers==null ) {
            viewers = new MutableLiveData<>();
        }
        return viewers;
    }

    /**
     * Same flow as refreshResults, writing into viewers.
     */
    public void refreshViewers(boolean refresh, long childId) {
        viewerRepository.getViewers(refresh, childId, new NetworkResponse<List<Viewer>>() {
            @Override
            public void progress(boolean busy) {
                if( refresh ) {
                    if( loading==null ) {
                        loading = new MutableLiveData<>();
                    }
                    loading.setValue(busy);
                }
            }

            @Override
            public void success(List<Viewer> list) {
                if( viewers==null ) {
                    viewers = new MutableLiveData<>();
                }
                viewers.setValue(list);
            }

            @Override
            public void failure(String... errors) {

            }
        });
    }

    /**
     * Returned as MutableLiveData, so callers can also set the value directly; that path skips the
     * finance update done in setFilterItem.
     */
    public MutableLiveData<ChildWithCommunity> getFilterItem() {
        if( filterItem==null ) {
            filterItem = new MutableLiveData<>();
        }
        return filterItem;
    }

    /**
     * Returns null until a child has been selected.
     */
    public ChildWithCommunity getPlainFilterItem() {
        if( filterItem==null ) {
            filterItem = new MutableLiveData<>();
        }
        return filterItem.getValue();
    }

    /**
     * item must be non-null because getCommunity is called on it.
     */
    public void setFilterItem(ChildWithCommunity item) {
        if( filterItem==null ) {
            filterItem = new MutableLiveData<>();
        }
        // The finance switch is set before the item is published, so observers of the filter item
        // already see the matching finance state; a child with no community leaves the previous
        // child's finance setting in place.
        if( item.getCommunity()!=null ) {
            setFinanceEnabled(item.getCommunity().isShowFinances());
        }
        filterItem.setValue(item);
    }

    /**
     * Flips the flag and returns the new value; the first call on a fresh instance goes from the
     * seeded false to true and returns true.
     */
    public boolean toggleEnabled() {
        if (updateEnabled == null) {
            updateEnabled = new MutableLiveData<>();
            updateEnabled.setValue(false);
        }
        updateEnabled.setValue(!updateEnabled.getValue());
        return updateEnabled.getValue();
    }

    /**
     * Pure pass-through: the caller's callback gets the outcome, and none of the list holders here
     * are refreshed.
     */
    public void updateChild(Child child, String type, String value, NetworkResponse<Void> network) {
        childRepository.updateChild(child, type, value, network);
    }

    /**
     * The viewers list is unchanged by this call; it only reflects the block after a later
     * refreshViewers.
     */
    public void blockViewer(long viewerId, long childId, NetworkResponse<Void> network) {
        viewerRepository.blockViewer(viewerId, childId, network);
    }
}
