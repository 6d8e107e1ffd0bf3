/*
 * Reads integer document properties through ApplWrapper.GetIntegerProperty and converts a card's
 * 1-based position in the whole document to and from its problem number and its position within
 * that problem. Problem boundaries are found by summing each problem's card count from problem 1
 * up, so each conversion makes one native query per earlier problem.
 */
package com.ti.et.phoenix.jni;

/**
 * Used to communicate document properties to the java app.
 */
public class DocProperty {
  public static final int DOC_HAS_CHANGED = 0;
  public static final int DOC_CARD_COUNT = 1;
  public static final int DOC_CURRENT_CARD_PROBLEM = 2;
  public static final int DOC_CURRENT_CARDNUM_WITHIN_PROBLEM = 3;
  public static final int DOC_CURRENT_CARD_IDX = 4;
  public static final int DOC_NUMBER_PROBLEMS_IN_DOCUMENT = 5;
  public static final int DOC_NUMBER_CARDS_IN_PROBLEM = 6;
  public static final int DOC_CARD_SIZE = 7;
                                  

  /**
   * Passes 0 as the parameter for properties that take none.
   */
  public static int getProperty(int stackID, int propertyID) {
    return ApplWrapper.GetIntegerProperty(stackID, 0, propertyID);
  }

  public static int getProperty(int stackID, int paramID, int propertyID) {
    return ApplWrapper.GetIntegerProperty(stackID, paramID, propertyID);
  }

  /**
   * Example: with problems of 3, 2 and 4 cards, problem 3 starts at 3 + 2 + 1 = 6; problem 1
   * always starts at 1.
   */
  public static int getStartingCardIndexForProblem(int execContext, int problem) {
    int iProblem;
    int cardCount = 0;
    DocProperty.getProperty(execContext, DocProperty.DOC_NUMBER_PROBLEMS_IN_DOCUMENT);
    for (iProblem = 1; iProblem < problem; ++iProblem) {
      cardCount += DocProperty.getProperty(execContext, iProblem, DocProperty.DOC_NUMBER_CARDS_IN_PROBLEM);
    }
    return cardCount + 1;
  }

  /**
   * Returns 0 when docCardIndex is beyond the last card. Example: with 3 and 2 cards, index 5
   * reaches the running total 5 at problem 2.
   */
  public static int getProblemNumber(int execContext, int docCardIndex) {
    int iProblem;
    int cardCount = 0;
    int numProblems = DocProperty.getProperty(execContext, DocProperty.DOC_NUMBER_PROBLEMS_IN_DOCUMENT);
    int problemNumber = 0;
    for (iProblem = 1; iProblem <= numProblems; ++iProblem) {
      cardCount += DocProperty.getProperty(execContext, iProblem, DocProperty.DOC_NUMBER_CARDS_IN_PROBLEM);
      if (docCardIndex <= cardCount) {
        problemNumber = iProblem;
        break;
      }
    }
    return problemNumber;
  }

  public static int getCardIndexWithinProblem(int execContextId, int problemIdx, int docCardIndex) {
    int startIndex = 0 ;
    startIndex = getStartingCardIndexForProblem(execContextId, problemIdx);
    // Example: document card 6 in problem 3, which starts at 6, gives 6 - 6 + 1 = 1.
    return (docCardIndex - startIndex + 1);
  }

  public static int getOverallCardIndex(int execContextId, int problemIdx, int cardIndexWithInProblem) {
    int startIndex = getStartingCardIndexForProblem(execContextId, problemIdx);
    // Inverse of the method above: card 2 of problem 3, which starts at 6, gives 6 + 2 - 1 = 7.
    return (startIndex + cardIndexWithInProblem - 1);
  }

}
