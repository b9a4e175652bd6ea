/*
 * Declares StateTypeEntity operations: list all, look up one or many by int ids, insert one
 * returning a long, and delete all returning an int.
 */
package com.dornevan.userstate.room.dao;

import com.dornevan.userstate.room.entities.StateTypeEntity;

import java.util.List;

/**
 * User State Types table
 */
public interface StateTypeDao {

    List<StateTypeEntity> getStateTypeList();

    StateTypeEntity getStateTypeFromConfId(int pid);

    List<StateTypeEntity> getStateTypesFromConfIds(int[] pids);

    long insertStateType(StateTypeEntity stateTypeEntity);

    int deleteAll();

}
