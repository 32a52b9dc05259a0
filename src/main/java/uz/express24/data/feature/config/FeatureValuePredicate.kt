package uz.express24.data.feature.config
