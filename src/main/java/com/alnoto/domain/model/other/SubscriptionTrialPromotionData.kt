/*
 * Trial promotion settings: both trials default to off, with 3-day yearly and 7-day monthly
 * periods.
 */
package com.alnoto.domain.model.other

data class SubscriptionTrialPromotionData(val enable_yearly_trial : Boolean = false, val enable_monthly_trial : Boolean = false,  val yearly_trial_period_days : Int = 3, val monthly_trial_period_days : Int = 7)
