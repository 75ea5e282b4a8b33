package com.melvolor.significadodossonhos;

/**
 * The toolbar's search over every dream: the same screen as EnListAll.
 */
public class EnSrch extends EnListAll {
}
