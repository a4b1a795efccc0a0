/*
 * One complaint summary; only modelName is required and every other field may be null.
 */
package app.model

data class ComplaintItem(val id:Int?,val modelName:String,val nickName:String?,val submittedDate:String?,val complaintStatus:String?,val srExpectedTime:String?,val srCode:String?,val closureCode:String?)
