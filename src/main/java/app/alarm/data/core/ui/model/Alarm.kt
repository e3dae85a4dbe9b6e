/*
 * Lets this package refer to AlarmModel by the name Alarm.
 */
package app.alarm.data.core.ui.model

typealias Alarm = app.alarm.data.core.settings.model.AlarmModel
