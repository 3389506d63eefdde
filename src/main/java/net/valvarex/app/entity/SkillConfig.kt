/*
 * Stores main and sub skill lists, the chosen skill of each, plus weight and method types.
 */
package net.valvarex.app.entity

data class SkillConfig(
    var mainSkills: ArrayList<String>?,//主技能列表
    var subSkills: ArrayList<String>?,//子技能列表
    var mainSkill: String?,//主技能
    var subSkill: String?,//子技能
    var weightType: Int = 0,//权重
    var methodType: Int = -1,
)
