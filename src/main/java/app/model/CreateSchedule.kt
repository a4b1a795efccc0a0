package app.model

data class CreateSchedule(val fanSpeed:String?,val acMode:String,val temperature:String?,val sleepMode:Boolean,val startTime:String,val endTime:String,val selectedDays:String,val isChecked:Boolean,val iconId : Int?,val tempUnit: String?,val isCustomRemote:Boolean?,val dayCrossOver:String?) {
    /**
     * Leaves iconId and tempUnit null: the temperature given carries its unit ("24°C"), so no
     * second unit shows beside it.
     */
    constructor(fanSpeed:String?,acMode:String,temperature:String?,sleepMode:Boolean,startTime:String,endTime:String,selectedDays:String,isChecked:Boolean,isCustomRemote:Boolean?,dayCrossOver:String?) : this(fanSpeed,acMode,temperature,sleepMode,startTime,endTime,selectedDays,isChecked,null,null,isCustomRemote,dayCrossOver)
}
