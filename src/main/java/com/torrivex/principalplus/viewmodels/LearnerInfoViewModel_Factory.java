/*
 * Builds ready-to-use LearnerInfoViewModel instances for the Dagger graph. It keeps one Provider
 * for each of the seven repositories. When asked for a view model, it first constructs a bare
 * instance and then hands each repository to the members injector's static setters.
 */
package com.torrivex.principalplus.viewmodels;

import com.torrivex.principalplus.repositories.AbsenteeRepository;
import com.torrivex.principalplus.repositories.AccountStatementRepository;
import com.torrivex.principalplus.repositories.ChildRepository;
import com.torrivex.principalplus.repositories.DisciplinaryRepository;
import com.torrivex.principalplus.repositories.HomeworkRepository;
import com.torrivex.principalplus.repositories.ResultRepository;
import com.torrivex.principalplus.repositories.ViewerRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LearnerInfoViewModel_Factory implements Factory<LearnerInfoViewModel> {
  /**
   * Providers are stored rather than repository objects, so each repository is resolved only when
   * get is called, once per view model built.
   */
  private final Provider<ChildRepository> childRepositoryProvider;

  private final Provider<ResultRepository> resultRepositoryProvider;

  private final Provider<HomeworkRepository> homeworkRepositoryProvider;

  private final Provider<DisciplinaryRepository> disciplinaryRepositoryProvider;

  private final Provider<AbsenteeRepository> absenteeRepositoryProvider;

  private final Provider<AccountStatementRepository> accountStatementRepositoryProvider;

  private final Provider<ViewerRepository> viewerRepositoryProvider;

  public LearnerInfoViewModel_Factory(Provider<ChildRepository> childRepositoryProvider,
      Provider<ResultRepository> resultRepositoryProvider,
      Provider<HomeworkRepository> homeworkRepositoryProvider,
      Provider<DisciplinaryRepository> disciplinaryRepositoryProvider,
      Provider<AbsenteeRepository> absenteeRepositoryProvider,
      Provider<AccountStatementRepository> accountStatementRepositoryProvider,
      Provider<ViewerRepository> viewerRepositoryProvider) {
    this.childRepositoryProvider = childRepositoryProvider;
    this.resultRepositoryProvider = resultRepositoryProvider;
    this.homeworkRepositoryProvider = homeworkRepositoryProvider;
    this.disciplinaryRepositoryProvider = disciplinaryRepositoryProvider;
    this.absenteeRepositoryProvider = absenteeRepositoryProvider;
    this.accountStatementRepositoryProvider = accountStatementRepositoryProvider;
    this.viewerRepositoryProvider = viewerRepositoryProvider;
  }

  /**
   * Order matters: the object is created first and its fields are filled afterwards, so nothing in
   * the constructor can use a repository. Each provider's get is called exactly once per instance,
   * in the same order as the fields are declared.
   */
  @Override
  public LearnerInfoViewModel get() {
    LearnerInfoViewModel instance = newInstance();
    LearnerInfoViewModel_MembersInjector.injectChildRepository(instance, childRepositoryProvider.get());
    LearnerInfoViewModel_MembersInjector.injectResultRepository(instance, resultRepositoryProvider.get());
    LearnerInfoViewModel_MembersInjector.injectHomeworkRepository(instance, homeworkRepositoryProvider.get());
    LearnerInfoViewModel_MembersInjector.injectDisciplinaryRepository(instance, disciplinaryRepositoryProvider.get());
    LearnerInfoViewModel_MembersInjector.injectAbsenteeRepository(instance, absenteeRepositoryProvider.get());
    LearnerInfoViewModel_MembersInjector.injectAccountStatementRepository(instance, accountStatementRepositoryProvider.get());
    LearnerInfoViewModel_MembersInjector.injectViewerRepository(instance, viewerRepositoryProvider.get());
    return instance;
  }

  /**
   * Static entry point that simply wraps the seven providers in a new factory; it resolves nothing
   * yet.
   */
  public static LearnerInfoViewModel_Factory create(
      Provider<ChildRepository> childRepositoryProvider,
      Provider<ResultRepository> resultRepositoryProvider,
      Provider<HomeworkRepository> homeworkRepositoryProvider,
      Provider<DisciplinaryRepository> disciplinaryRepositoryProvider,
      Provider<AbsenteeRepository> absenteeRepositoryProvider,
      Provider<AccountStatementRepository> accountStatementRepositoryProvider,
      Provider<ViewerRepository> viewerRepositoryProvider) {
    return new LearnerInfoViewModel_Factory(childRepositoryProvider, resultRepositoryProvider, homeworkRepositoryProvider, disciplinaryRepositoryProvider, absenteeRepositoryProvider, accountStatementRepositoryProvider, viewerRepositoryProvider);
  }

  /**
   * Returns an instance whose repository fields are all still null; it must go through the
   * injection steps before any refresh or update call.
   */
  public static LearnerInfoViewModel newInstance() {
    return new LearnerInfoViewModel();
  }
}
