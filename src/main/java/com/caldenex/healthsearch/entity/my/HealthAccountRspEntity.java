package com.caldenex.healthsearch.entity.my;

import com.caldenex.network.response.BaseResponseEntity;

import java.util.List;

/** Health accounts the user follows. */
public class HealthAccountRspEntity extends BaseResponseEntity<List<HealthItemEntity>> {
}
