/*
 * Fills the seven package-private repository fields of an already constructed
 * LearnerInfoViewModel. One instance holds a Provider for each repository, and injectMembers
 * resolves every provider once and assigns the result. The static inject methods are also called
 * directly by the factory, so both paths assign the fields in the same way. Since the target
 * fields are package-private, this class only compiles while it sits in the same package and those
 * fields stay non-private.
 */
package com.torrivex.principalplus.viewmodels;

import com.torrivex.principalplus.repositories.AbsenteeRepository;
import com.torrivex.principalplus.repositories.AccountStatementRepository;
import com.torrivex.principalplus.repositories.ChildRepository;
import com.torrivex.principalplus.repositories.DisciplinaryRepository;
import com.torrivex.principalplus.repositories.HomeworkRepository;
import com.torrivex.principalplus.repositories.ResultRepository;
import com.torrivex.principalplus.repositories.ViewerRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LearnerInfoViewModel_MembersInjector implements MembersInjector<LearnerInfoViewModel> {
  /**
   * Each provider is resolved only inside injectMembers, not when this injector is built.
   */
  private final Provider<ChildRepository> childRepositoryProvider;

  private final Provider<ResultRepository> resultRepositoryProvider;

  private final Provider<HomeworkRepository> homeworkRepositoryProvider;

  private final Provider<DisciplinaryRepository> disciplinaryRepositoryProvider;

  private final Provider<AbsenteeRepository> absenteeRepositoryProvider;

  private final Provider<AccountStatementRepository> accountStatementRepositoryProvider;

  private final Provider<ViewerRepository> viewerRepositoryProvider;

  public LearnerInfoViewModel_MembersInjector(Provider<ChildRepository> childRepositoryProvider,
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
   * Convenience constructor wrapper; nothing is resolved until injectMembers runs.
   */
  public static MembersInjector<LearnerInfoViewModel> create(
      Provider<ChildRepository> childRepositoryProvider,
      Provider<ResultRepository> resultRepositoryProvider,
      Provider<HomeworkRepository> homeworkRepositoryProvider,
      Provider<DisciplinaryRepository> disciplinaryRepositoryProvider,
      Provider<AbsenteeRepository> absenteeRepositoryProvider,
      Provider<AccountStatementRepository> accountStatementRepositoryProvider,
      Provider<ViewerRepository> viewerRepositoryProvider) {
    return new LearnerInfoViewModel_MembersInjector(childRepositoryProvider, resultRepositoryProvider, homeworkRepositoryProvider, disciplinaryRepositoryProvider, absenteeRepositoryProvider, accountStatementRepositoryProvider, viewerRepositoryProvider);
  }

  /**
   * Assigns all seven fields in declaration order; calling it again on the same instance
   * overwrites each field with whatever its provider returns next.
   */
  @Override
  public void injectMembers(LearnerInfoViewModel instance) {
    injectChildRepository(instance, childRepositoryProvider.get());
    injectResultRepository(instance, resultRepositoryProvider.get());
    injectHomeworkRepository(instance, homeworkRepositoryProvider.get());
    injectDisciplinaryRepository(instance, disciplinaryRepositoryProvider.get());
    injectAbsenteeRepository(instance, absenteeRepositoryProvider.get());
    injectAccountStatementRepository(instance, accountStatementRepositoryProvider.get());
    injectViewerRepository(instance, viewerRepositoryProvider.get());
  }

  /**
   * Plain field assignment with no null check, so a null argument leaves the view model with a
   * null repository that fails only on first use.
   */
  public static void injectChildRepository(LearnerInfoViewModel instance,
      ChildRepository childRepository) {
    instance.childRepository = childRepository;
  }

  /**
   * Shared with the factory's get, which calls this directly instead of going through
   * injectMembers.
   */
  public static void injectResultRepository(LearnerInfoViewModel instance,
      ResultRepository resultRepository) {
    instance.resultRepository = resultRepository;
  }

  public static void injectHomeworkRepository(LearnerInfoViewModel instance,
      HomeworkRepository homeworkRepository) {
    instance.homeworkRepository = homeworkRepository;
  }

  public static void injectDisciplinaryRepository(LearnerInfoViewModel instance,
      DisciplinaryRepository disciplinaryRepository) {
    instance.disciplinaryRepository = disciplinaryRepository;
  }

  public static void injectAbsenteeRepository(LearnerInfoViewModel instance,
      AbsenteeRepository absenteeRepository) {
    instance.absenteeRepository = absenteeRepository;
  }

  public static void injectAccountStatementRepository(LearnerInfoViewModel instance,
      AccountStatementRepository accountStatementRepository) {
    instance.accountStatementRepository = accountStatementRepository;
  }

  public static void injectViewerRepository(LearnerInfoViewModel instance,
      ViewerRepository viewerRepository) {
    instance.viewerRepository = viewerRepository;
  }
}
