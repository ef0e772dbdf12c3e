package com.torrivex.principalplus.fragments;

/**
 * Member injection entry point that Hilt uses for HomeworkSubjectFragment instances.
 */
public interface HomeworkSubjectFragment_GeneratedInjector {
  void injectHomeworkSubjectFragment(HomeworkSubjectFragment homeworkSubjectFragment);
}
