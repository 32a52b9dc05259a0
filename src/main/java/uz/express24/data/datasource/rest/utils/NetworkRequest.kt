package uz.express24.data.datasource.rest.utils
