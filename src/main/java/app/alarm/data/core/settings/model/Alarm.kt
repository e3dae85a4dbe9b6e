/*
 * Lets this package refer to AlarmModel by the name Alarm.
 */
package app.alarm.data.core.settings.model

typealias Alarm = AlarmModel
